/*
 * Checks JsonParser: getString returns values as text, and malformed input makes the constructor
 * throw JsonException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The JSON reader that takes the ad server's answers apart.
 */
public class JsonTest {

    @Test
    public void objectsGiveTheirStringsNumbersAndNestedValues() throws Exception {
        JsonParser json = new JsonParser(" { \"url\" : \"http:\\/\\/ads.example\\/x?a=1\", \"n\": -12,"
                + "\"f\":2.5e1, \"ok\": true, \"text\": \"say \\\"hi\\\"\\n\\u0041\\\\\","
                + " \"none\": null, \"obj\": {\"a\": [1, \"b\", {}]} }");
        assertEquals("http://ads.example/x?a=1", json.getString("url"));
        assertEquals("-12", json.getString("n"));
        // 2.5e1 comes back as "25.0", a number in normal form.
        assertEquals("25.0", json.getString("f"));
        assertEquals("true", json.getString("ok"));
        assertEquals("say \"hi\"\nA\\", json.getString("text"));
        // Nested values come back as compact JSON, and strings inside them are escaped again.
        assertEquals("{\"a\":[1,\"b\",{}]}", json.getString("obj"));
        assertEquals("[\"say \\\"hi\\\"\\nA\\\\\"]", new JsonParser("{\"a\": [\"say \\\"hi\\\"\\nA\\\\\"]}").getString("a"));
        // A null value throws just as an absent key does.
        String[] missing = { "none", "absent" };
        for (int i = 0; i < missing.length; i++) {
            try {
                json.getString(missing[i]);
                fail(missing[i]);
            } catch (JsonException expected) {
            }
        }
    }

    @Test
    public void arraysKeepEmptyEntriesAndDropATrailingOne() throws Exception {
        // Empty slots become null, and a trailing comma adds no entry.
        assertEquals("[null,1,null,\"x\"]", new JsonParser("{\"a\": [,1,,\"x\",]}").getString("a"));
        assertEquals("[]", new JsonParser("{\"a\": [ ]}").getString("a"));
    }

    @Test
    public void malformedTextIsASyntaxError() {
        // In order: an array at top level, a missing colon, a missing comma in an array, an
        // unclosed string, a bad literal, a missing comma between members, an unknown escape, a
        // non-string key.
        String[] texts = { "[1]", "{\"a\" 1}", "{\"a\": [1 2]}", "{\"a\": \"open}", "{\"a\": tru}",
                "{\"a\": 1 \"b\": 2}", "{\"a\": \"\\q\"}", "{1: 2}" };
        for (int i = 0; i < texts.length; i++) {
            try {
                new JsonParser(texts[i]);
                fail(texts[i]);
            } catch (JsonException expected) {
            }
        }
    }
}
