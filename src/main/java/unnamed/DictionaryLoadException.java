/*
 * The dictionary file or its cache cannot be read back; the cache index has to be rebuilt.
 */
package unnamed;

public class DictionaryLoadException extends LoadException {
    public DictionaryLoadException() {
    }

    public DictionaryLoadException(String message) {
        super(message);
    }
}
