/*
 * Serializable key type with no fields; its string constructor builds a ParsedKey from the text
 * only when HexGroupChecker.matches rejects it.
 */
package unnamed;

import java.io.Serializable;

public final class SerialKey implements Serializable {
    private static final long serialVersionUID = 446960910870938233L;

    public SerialKey() {
    }

    public SerialKey(String str) {
        if (!HexGroupChecker.matches(str)) {
            new ParsedKey(str);
        }
    }
}
