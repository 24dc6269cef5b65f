/*
 * The entry asked for lies in content that the licence does not open.
 */
package unnamed;

public class ContentLockedException extends DictionaryException {
    public ContentLockedException() {
    }

    public ContentLockedException(String message) {
        super(message);
    }
}
