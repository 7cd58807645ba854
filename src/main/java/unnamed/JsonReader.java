/*
 * Walks a JSON string with one index that counts the characters consumed, so charAt(index - 1) is
 * the last one read and back() undoes one read. JsonParser and nextValue share this cursor, each
 * leaving it just after what it consumed. nextValue steps back before a nested '{' or '[' so that
 * the nested constructor sees the bracket itself.
 */
package unnamed;

/**
 * Reads JSON values from a text, one character at a time.
 */
public final class JsonReader {

    private String text;
    private int index = 0;

    public JsonReader(String text) {
        this.text = text;
    }

    /**
     * Skips white space, then returns and consumes the next character; 0 past the end.
     */
    public final char nextClean() {
        char c;
        do {
            c = nextChar();
        } while (c != 0 && c <= ' ');
        return c;
    }

    /**
     * Steps back one character, so the last one read is read again.
     */
    public final void back() {
        if (index > 0) {
            index--;
        }
    }

    private char nextChar() {
        index++;
        // The index keeps growing past the end, so repeated reads there return 0, and a single
        // back() does not reach the last real character.
        if (index > text.length()) {
            return 0;
        }
        return text.charAt(index - 1);
    }

    /**
     * Reads a string, number, true, false, null (returned as null), object or array.
     */
    public final Object nextValue() throws JsonException {
        char c = nextClean();
        if (c == '"') {
            return nextString();
        }
        if (c == '{') {
            back();
            return new JsonParser(this);
        }
        if (c == '[') {
            back();
            return new JsonArray(this);
        }
        StringBuffer sb = new StringBuffer();
        // An unquoted token runs until white space, the end (0) or a JSON delimiter. For "12," the
        // token is 12, and back() leaves the comma for the caller.
        while (c > ' ' && ",:]}[{;\"".indexOf(c) < 0) {
            sb.append(c);
            c = nextChar();
        }
        back();
        String s = sb.toString();
        if (s.equals("true")) {
            return Boolean.TRUE;
        }
        if (s.equals("false")) {
            return Boolean.FALSE;
        }
        if (s.equals("null")) {
            return null;
        }
        try {
            // Text with no point or exponent becomes a Long, so -3 is a Long, while 1.5 or 2e3 is
            // a Double; a token that is neither, such as abc, becomes a syntax error.
            if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
                return Long.valueOf(s);
            }
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            throw syntaxError("Unexpected value '" + s + "'");
        }
    }

    private String nextString() throws JsonException {
        StringBuffer sb = new StringBuffer();
        for (;;) {
            char c = nextChar();
            if (c == '"') {
                return sb.toString();
            }
            if (c == 0 || c == '\n' || c == '\r') {
                throw syntaxError("Unterminated string");
            }
            if (c == '\\') {
                c = nextChar();
                if (c == 'b') {
                    sb.append('\b');
                } else if (c == 'f') {
                    sb.append('\f');
                } else if (c == 'n') {
                    sb.append('\n');
                } else if (c == 'r') {
                    sb.append('\r');
                } else if (c == 't') {
                    sb.append('\t');
                } else if (c == 'u') {
                    // index already sits on the first hex digit, because the u counts as consumed.
                    // The four digits are parsed in base 16 and then skipped.
                    if (index + 4 > text.length()) {
                        throw syntaxError("Bad escape");
                    }
                    try {
                        sb.append((char) Integer.parseInt(text.substring(index, index + 4), 16));
                    } catch (NumberFormatException e) {
                        throw syntaxError("Bad escape");
                    }
                    index += 4;
                } else if (c == '"' || c == '\\' || c == '/') {
                    sb.append(c);
                } else {
                    throw syntaxError("Bad escape");
                }
            } else {
                sb.append(c);
            }
        }
    }

    public final JsonException syntaxError(String message) {
        // The position is the count of characters read, which is the 1-based place of the last one
        // read; for the text x the error reads "at character 1".
        return new JsonException(message + " at character " + index);
    }
}
