/*
 * Builds lookup tables, indexed by character code, for escaping JSON string content, and uses the
 * first table to write a quoted, escaped string. Only codes 0 to 92 are covered, 92 being the
 * backslash, so higher characters are copied unchanged.
 */
package unnamed;

/** Escape tables for writing JSON strings. */
public abstract class JsonEscaper {

  public static final String ESCAPES[];
  public static final byte ESCAPE_FLAGS[];

  static {
    String[] escapes = new String[93];
    for (int c = 0; c < ' '; c++) {
      escapes[c] = "\\u" +
                   toHexDigit(c >> 12) +
                   toHexDigit(c >> 8) +
                   toHexDigit(c >> 4) +
                   toHexDigit(c);
    }
    escapes['\"'] = "\\\"";
    escapes['\\'] = "\\\\";
    escapes['\t'] = "\\t";
    escapes['\b'] = "\\b";
    escapes['\n'] = "\\n";
    escapes['\r'] = "\\r";
    escapes['\f'] = "\\f";
    ESCAPES = escapes;

    byte[] flags = new byte[93];
    for (int i = 0; i < ' '; i++) {
      flags[i] = 0x1;
    }
    flags['\"'] = '\"';
    flags['\\'] = '\\';
    flags['\t'] = 't';
    flags['\b'] = 'b';
    flags['\n'] = 'n';
    flags['\r'] = 'r';
    flags['\f'] = 'f';
    ESCAPE_FLAGS = flags;
  }

  /** Appends {@code s} to {@code destination} enclosed in double quotes, applying escapes to
   * characters that have escaped representations in JSON. */
  public static final void appendQuoted(String s, StringBuilder destination) {
    destination.append('"');
    int length = s.length();
    // start marks the first character not yet copied, so runs of unescaped characters are appended
    // in bulk between escapes.
    int start = 0;
    for (int i = 0; i < length; i++) {
      char c = s.charAt(i);
      String[] escapes = ESCAPES;
      if (c < escapes.length && escapes[c] != null) {
        destination.append(s, start, i);
        destination.append(escapes[c]);
        start = i + 1;
      }
    }
    if (start != 0) {
      destination.append(s, start, s.length());
    } else {
      destination.append(s);
    }
    destination.append('"');
  }

  public static final char toHexDigit(int value) {
    value &= 0xF;
    return (char)(value >= 10 ? 'a' + (value - 10) : '0' + value);
  }
}
