/*
 * A runtime exception that carries an RPC status and its metadata, with its message formatted from
 * the status and its cause taken from status.cause.
 */
package unnamed;

public final class WrappedException extends RuntimeException {
    private static final long serialVersionUID = 1950934672280720624L;
    public final RpcStatus status;
    public final RpcMetadata metadata;
    public final boolean writableStackTrace;

    public WrappedException(final RpcStatus status, final RpcMetadata metadata) {
        super(RpcStatus.formatMessage(status), status.cause);
        this.status = status;
        this.metadata = metadata;
        this.writableStackTrace = true;
        // The Throwable constructor calls fillInStackTrace while writableStackTrace is still
        // false, which skips the capture, so it is done here after the flag is set.
        this.fillInStackTrace();
    }

    @Override
    public final Throwable fillInStackTrace() {
        synchronized (this) {
            if (this.writableStackTrace) {
                return super.fillInStackTrace();
            }
            return this;
        }
    }
}
