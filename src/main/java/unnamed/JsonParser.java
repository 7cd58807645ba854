/*
 * Parses one JSON object from a JsonReader into a Hashtable and writes it back out as JSON text.
 * Nested objects and arrays are read by JsonReader.nextValue, which builds a further JsonParser or
 * JsonArray on the same reader. One reader position therefore runs through the whole nested text.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A JSON object, parsed from its text; keys with a null value are left out.
 */
public final class JsonParser {

    private Hashtable values = new Hashtable();

    public JsonParser(String text) throws JsonException {
        this(new JsonReader(text));
    }

    JsonParser(JsonReader x) throws JsonException {
        if (x.nextClean() != '{') {
            throw x.syntaxError("A JSON object text must begin with '{'");
        }
        if (x.nextClean() == '}') {
            return;
        }
        // nextClean consumed the first key's opening character; stepping back lets nextValue read
        // it again.
        x.back();
        for (;;) {
            Object key = x.nextValue();
            // Only quoted keys pass. An unquoted word already fails inside nextValue, while true,
            // false, null or a number reaches this check as a non-String.
            if (!(key instanceof String)) {
                throw x.syntaxError("Expected a string key");
            }
            if (x.nextClean() != ':') {
                throw x.syntaxError("Expected a ':' after a key");
            }
            Object value = x.nextValue();
            if (value != null) {
                // A repeated key replaces the earlier value.
                values.put(key, value);
            }
            switch (x.nextClean()) {
                case ',':
                case ';':
                    // A trailing separator before '}' ends the object.
                    if (x.nextClean() == '}') {
                        return;
                    }
                    x.back();
                    break;
                case '}':
                    return;
                default:
                    throw x.syntaxError("Expected a ',' or '}'");
            }
        }
    }

    /**
     * Returns the value under key as text.
     *
     * @throws JsonException
     *             if the key is missing
     */
    public final String getString(String key) throws JsonException {
        Object value = values.get(key);
        // A key whose value was null in the text was never stored, so it fails here just like a
        // missing one.
        if (value == null) {
            throw new JsonException("JsonParser[" + key + "] not found");
        }
        // Non-string values come back as their own text: a Long 5 as 5, and a nested object as its
        // JSON.
        return value.toString();
    }

    /**
     * Makes the JSON text of a value: strings quoted and escaped, null as null.
     */
    public static String valueToString(Object value) {
        if (value == null) {
            return "null";
        }
        if (!(value instanceof String)) {
            return value.toString();
        }
        String s = (String) value;
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < ' ') {
                String hex = Integer.toHexString(c);
                sb.append("\\u").append("0000".substring(hex.length())).append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    public final String toString() {
        StringBuffer sb = new StringBuffer("{");
        for (Enumeration keys = values.keys(); keys.hasMoreElements();) {
            Object key = keys.nextElement();
            // The buffer holds only the opening brace until the first pair, so a comma goes before
            // each later pair. Pairs follow the Hashtable's enumeration order, not the order of
            // the parsed text.
            if (sb.length() > 1) {
                sb.append(',');
            }
            sb.append(valueToString(key)).append(':').append(valueToString(values.get(key)));
        }
        return sb.append('}').toString();
    }
}
