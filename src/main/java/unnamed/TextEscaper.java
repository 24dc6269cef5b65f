/*
 * Serializable contract for two pairs of string transforms, encode with decode and quote with
 * unquote; implementations supply all four.
 */
package unnamed;

import java.io.Serializable;

public abstract class TextEscaper implements Serializable {
    private static final long serialVersionUID = 0x2;

    public abstract String encode(String s);
    public abstract String decode(String s);

    public abstract String quote(String q);
    public abstract String unquote(String q);
}
