/*
 * A dictionary block breaks the format: an unknown root, a bad count, a rejected collator flag.
 */
package unnamed;

public class FormatException extends LoadException {
    public FormatException() {
    }
}
