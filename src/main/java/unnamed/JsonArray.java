package unnamed;

import java.util.Vector;

/**
 * A JSON array
 */
public final class JsonArray {

  private Vector elements = new Vector();

  /**
   * Create an empty array
   */
  public JsonArray() {
  }

  /**
   * Create an array by parsing a JSON input stream
   * 
   * @param x
   *            the input stream parser
   * @throws JsonException
   *             if a syntax error is found
   */
  public JsonArray(JsonReader x) throws JsonException {
    this();
    x.nextClean();
    // Only the second nextClean decides; an immediately closing bracket yields an empty array.
    if (x.nextClean() == ']') {
      return;
    }
    x.back();
    for (;;) {
      // A comma where a value is expected stores a null element, so "[,1]" gives two elements.
      if (x.nextClean() == ',') {
        x.back();
        elements.addElement(null);
      } else {
        x.back();
        elements.addElement(x.nextValue());
      }
      switch (x.nextClean()) {
      case ',':
      case ';':
        // A trailing separator before ']' ends the array without adding a null.
        if (x.nextClean() == ']') {
          return;
        }
        x.back();
        break;
      case ']':
        return;
      default:
        // Any character other than ',', ';' or ']' after a value is a syntax error.
        throw x.syntaxError("Expected a ',' or ']'");
      }
    }
  }

  /**
   * Join all the elements in an array together with a separator specified.
   * 
   * @param separator
   *            the separator to use between elements
   * @return the combined array as a String
   * @throws JsonException
   *             if an element cannot be converted
   */
  private String join(final String separator) throws JsonException {
    // Elements are joined in index order; an empty array yields an empty string and toString gives
    // "[]".
    final int len = elements.size();
    final StringBuffer sb = new StringBuffer();
    for (int i = 0; i < len; i += 1) {
      if (i > 0) {
        sb.append(separator);
      }
      sb.append(JsonParser.valueToString(elements.elementAt(i)));
    }
    return sb.toString();
  }

  /**
   * Make a JSON text of the array.
   * 
   * @return the description as a string, or null if it cannot be made
   */
  public final String toString() {
    try {
      return '[' + join(",") + ']';
    } catch (Exception e) {
      return null;
    }
  }
}
