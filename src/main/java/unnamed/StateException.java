/*
 * An IllegalStateException whose constructor always takes both a message and a cause.
 */
package unnamed;

public final class StateException extends IllegalStateException {
    private static final long serialVersionUID = 1644750035281290266L;

    public StateException(final String s, final Throwable throwable) {
        super(s, throwable);
    }
}
