/*
 * An InputStream wrapper that forwards every call to the BufferedSourceStream in delegate. A
 * failing read or skip stores its IOException in lastException before rethrowing it, so the
 * failure stays visible to whoever holds the wrapper even if the reader swallowed it. available,
 * mark, reset and close record nothing. delegate must be set before any call.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class RecordingInputStream extends InputStream {
    public static final ArrayDeque POOL = new ArrayDeque(0);
    public BufferedSourceStream delegate;
    public IOException lastException;

    @Override
    public final int available() {
        return this.delegate.available();
    }

    @Override
    public final void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public final void mark(int readLimit) {
        this.delegate.mark(readLimit);
    }

    /**
     * Null-checks delegate, then always reports mark support without asking it.
     */
    @Override
    public final boolean markSupported() {
        this.delegate.getClass();
        return true;
    }

    @Override
    public final int read() throws IOException {
        try {
            return this.delegate.read();
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
    }

    @Override
    public final synchronized void reset() {
        this.delegate.reset();
    }

    @Override
    public final long skip(long count) throws IOException {
        try {
            return this.delegate.skip(count);
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] read) throws IOException {
        try {
            return this.delegate.read(read);
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
    }

    @Override
    public final int read(byte[] read, int offset, int length) throws IOException {
        try {
            return this.delegate.read(read, offset, length);
        } catch (IOException e) {
            this.lastException = e;
            throw e;
        }
    }
}
