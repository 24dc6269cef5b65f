/*
 * A block of a streamed dictionary is not at hand yet; the request is tried again once it arrives.
 */
package unnamed;

public class DictionaryException extends Exception {
    public DictionaryException() {
    }

    public DictionaryException(String message) {
        super(message);
    }
}
