/*
 * Message-only throwable; fillInStackTrace returns this, so creating one never records a stack
 * trace.
 */
package unnamed;

public final class StacklessException extends Throwable {

    public StacklessException(String message) {
        super(message);
    }

    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }

    private static final long serialVersionUID = -4649703670690200604L;

}
