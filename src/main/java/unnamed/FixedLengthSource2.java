/*
 * Wraps a Source to count the bytes read and hold them to an expected length, where -1 means
 * unknown. Completion or failure is reported to the HttpExchange through finish. The errored flag
 * makes only the first finish reach finishExchange. closed makes close idempotent and makes reads
 * fail afterwards.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class FixedLengthSource2 extends ForwardingSource {
    public long bytesRead;
    public boolean closed;
    public boolean errored;
    public final HttpExchange exchange;
    public final long expectedLength;
    public boolean firstRead;

    public FixedLengthSource2(HttpExchange exchange, Source delegate, long expectedLength) {
        super(delegate);
        this.exchange = exchange;
        this.expectedLength = expectedLength;
        this.firstRead = true;
        if (expectedLength == 0) {
            // An empty body is complete at once, before any read.
            finish(null);
        }
    }

    @Override
    public final long read(long byteCount, Buffer2 sink) {
        if (!(!closed)) {
            CallbackDispatcher.throwIllegalState("closed");
            return 0L;
        }
        try {
            long read = delegate.read(byteCount, sink);
            if (firstRead) {
                firstRead = false;
            }
            // End of stream counts as normal completion even when fewer than expected bytes
            // arrived.
            if (read == -1) {
                finish(null);
                return -1L;
            }
            long total = bytesRead + read;
            long expected = this.expectedLength;
            if (expected == -1 || total <= expected) {
                this.bytesRead = total;
                // Finishes as soon as the last expected byte arrives, without waiting for end of
                // stream.
                if (total == expected) {
                    finish(null);
                }
                return read;
            }
            // With 10 expected, 8 already read and 4 more read, total 12 gives "expected 10 bytes
            // but received 12"; the catch below routes it through finish.
            throw new ProtocolException("expected " + expected + " bytes but received " + total);
        } catch (IOException e) {
            throw sneakyThrow(finish(e));
        }
    }

    public final IOException finish(IOException e) {
        // A repeated call returns the exception unchanged, so the exchange is told only once.
        if (this.errored) {
            return e;
        }
        this.errored = true;
        if (e == null && firstRead) {
            firstRead = false;
        }
        return exchange.finishExchange(true, false, e);
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        try {
            super.close();
            finish(null);
        } catch (Exception e) {
            // I/O failures are reported through finish(); anything else propagates as is
            throw sneakyThrow(e instanceof IOException ? finish((IOException) e) : e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
