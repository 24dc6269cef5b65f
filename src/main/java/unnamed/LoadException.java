/*
 * A dictionary block could not be read as the format requires.
 */
package unnamed;

public class LoadException extends Exception {
    public LoadException() {
    }

    public LoadException(String message) {
        super(message);
    }
}
