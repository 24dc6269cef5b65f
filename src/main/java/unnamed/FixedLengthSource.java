/*
 * Reads a body of known length from the wrapped source and never hands out more than
 * bytesRemaining bytes, returning -1 once they are used up. If the source ends before the count
 * reaches zero, the connection is barred from new streams and a ProtocolException is thrown.
 * Closing early tries to discard the unread rest, and bars the connection if that fails.
 * endOfInput runs when the count reaches zero, on early end of input, or when discarding fails.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

public final class FixedLengthSource extends ForwardingSource {
    public final SinkOwner connection;
    public long bytesRemaining;

    /**
     * Lets checked exceptions leave read, whose signature declares none, by casting them to an
     * unchecked type parameter.
     */
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable error) throws T {
        throw (T) error;
    }

    @Override
    public final long read(long byteCount, Buffer2 sink) {
        try {
            sink.getClass();
            if (byteCount < 0L) {
                CallbackDispatcher.throwIllegalArgumentFor(
                        TextHelper.concatLongAndString(byteCount, "byteCount < 0: "));
                return 0L;
            } else if (!closed) {
                long remaining = this.bytesRemaining;
                // The body is fully read, so end of stream is reported without touching the
                // wrapped source.
                if (remaining == 0L) {
                    return -1L;
                } else {
                    // Caps the request at what is left of the body, so bytes past it are not read.
                    // With 10 bytes remaining and 8192 asked for, at most 10 are read.
                    long bytesRead =
                            super.read(
                                    Math.min(remaining, byteCount),
                                    sink);
                    // The source ended before the declared length arrived.
                    if (bytesRead == -1L) {
                        ((RealConnection) this.connection.realConnection).noNewStreams();
                        ProtocolException unexpectedEnd = new ProtocolException("unexpected end of stream");
                        endOfInput();
                        throw unexpectedEnd;
                    } else {
                        this.bytesRemaining -= bytesRead;
                        if (this.bytesRemaining == 0L) {
                            endOfInput();
                        }
                        return bytesRead;
                    }
                }
            } else {
                CallbackDispatcher.throwIllegalState("closed");
                return 0L;
            }
        } catch (Throwable error) {
            throw sneakyRethrow(error);
        }
    }

    @Override
    public final void close() {
        if (!closed) {
            if (bytesRemaining != 0L) {
                byte[] table = ByteTables.table;
                TimeUnit.MILLISECONDS.getClass();
                boolean discardResult = false;
                try {
                    // Tries to skip the unread rest of the body within the limit of 100 passed to
                    // discard. Any other exception than IOException is rethrown below.
                    discardResult = ByteTables.discard(this, 100);
                } catch (Exception exception) {
                    // discard may throw an undeclared IOException, which is ignored here
                    if (!(exception instanceof IOException)) {
                        throw exception;
                    }
                }
                // When the rest could not be discarded, the connection's read position is unknown,
                // so it takes no new streams.
                if (!discardResult) {
                    ((RealConnection) this.connection.realConnection).noNewStreams();
                    endOfInput();
                }
            }
            closed = true;
        }
    }

    public FixedLengthSource(SinkOwner connection, long bytesRemaining) {
        super(connection);
        this.connection = connection;
        this.bytesRemaining = bytesRemaining;
        // A zero-length body is complete at once.
        if (bytesRemaining == 0L) {
            endOfInput();
        }
    }
}
