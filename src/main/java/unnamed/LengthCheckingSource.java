package unnamed;

import java.io.IOException;

/**
 * Enforces that the bytes seen are of the given length. If too many bytes are read, the bytes
 * beyond the expected length are dropped from the sink and an exception is thrown. If the source
 * ends before the expected length, an exception is thrown.
 */
public final class LengthCheckingSource extends DelegatingSource {
    public final long expectedLength;
    public final boolean strictLength;
    public long bytesRead;


    /**
     * @param delegate       The source to wrap.
     * @param expectedLength The number of bytes expected before the source ends.
     *                       Fewer bytes will result in an error.
     * @param strictLength   If true, reads are limited to {@code expectedLength} bytes. If false, no
     *                       limit will be placed on the reads, but seeing more bytes than
     *                       {@code expectedLength} still results in an error.
     */
    public LengthCheckingSource(DataSource delegate, long expectedLength,
                                boolean strictLength) {
        super(delegate);
        this.expectedLength = expectedLength;
        this.strictLength = strictLength;
    }

    @Override
    public final long read(long byteCount, Buffer2 sink) {
        // If we've exceeded the expected length, don't read any more.
        if (bytesRead > expectedLength) {
            byteCount = 0;
        } else if (strictLength) {
            // If we must enforce the length, limit reads to the expected length.
            long bytesRemaining = expectedLength - bytesRead;
            // Reached the exact expected length: report the end of the stream.
            if (bytesRemaining == 0) {
                return -1;
            }
            byteCount = Math.min(byteCount, bytesRemaining);
        }

        long bytesReceived = delegate.read(byteCount, sink);
        // -1 from delegate means stream was closed. If we haven't reached the expected length, throw
        // an exception.
        if (bytesReceived != -1) {
            bytesRead += bytesReceived;
        }

        if ((bytesRead < expectedLength && bytesReceived == -1)
                || (bytesRead > expectedLength)) {
            // Drop the bytes beyond the expected length from the sink.
            if (bytesReceived > 0 && bytesRead > expectedLength) {
                long keptSize = sink.size - (bytesRead - expectedLength);
                Buffer2 excess = new Buffer2();
                excess.writeAll(sink);
                sink.write(keptSize, excess);
                excess.clear();
            }
            throw sneakyThrow(new IOException(
                    "expected " + expectedLength + " bytes but got " + bytesRead));
        }
        return bytesReceived;
    }

    // read() declares no checked exceptions, so the IOException is thrown unchecked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
