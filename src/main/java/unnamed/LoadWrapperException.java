/*
 * Carries a LoadException out of a TLV listener, whose methods declare no checked exception; the
 * code that drives the parser unwraps it.
 */
package unnamed;

public final class LoadWrapperException extends RuntimeException {
    public final LoadException cause;

    public LoadWrapperException(LoadException cause) {
        super(cause);
        this.cause = cause;
    }
}
