/*
 * An article or header block could not be decoded (a corrupt deflate stream, or a TLV record that
 * needs more input than the block holds).
 */
package unnamed;

public class ParseException extends LoadException {
    public ParseException() {
    }

    public ParseException(String message) {
        super(message);
    }
}
