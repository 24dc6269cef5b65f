/*
 * The block a reader asked for has not been fetched yet.
 */
package unnamed;

public class BlockNotLoadedException extends DictionaryException {
    public BlockNotLoadedException() {
    }

    public BlockNotLoadedException(String message) {
        super(message);
    }
}
