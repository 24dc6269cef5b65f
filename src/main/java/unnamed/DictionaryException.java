/*
 * A dictionary cannot answer just now: a block of a streamed dictionary is not at hand yet
 * (BlockNotLoadedException; the engine reports onPause and asks again once it arrives) or the
 * content is locked (ContentLockedException).
 */
package unnamed;

public class DictionaryException extends LoadException {
    public DictionaryException() {
    }

    public DictionaryException(String message) {
        super(message);
    }
}
