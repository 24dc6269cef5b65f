/*
 * The reading end of one stream. Its incoming bytes collect in readBuffer, which is guarded by the
 * connection's monitor. read waits on that monitor until there are bytes, the stream has finished,
 * an error occurs or the reader is closed. It copies up to byteCount bytes to the sink and
 * schedules a window update once the consumed, unreported bytes reach half the local initial
 * window. A waiting read wakes only through a notify on the connection, as close does with
 * notifyAll. close drops the buffered bytes, credits them back to the connection-level window and
 * tells the connection that the reader has closed.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

public final class PipeSource implements Source {
    public final Buffer2 writeBuffer;
    public final long streamId;
    public final Buffer2 readBuffer;
    public boolean finished;
    public final Connection connection;
    public boolean closed;

    /**
     * Lets checked exceptions such as IOException leave read, whose signature declares none.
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
            } else {
                // The loop repeats only after a wait, so each pass checks the error, the close
                // flag and the buffer again.
                while (true) {
                    Connection connection = this.connection;
                    IOException error;
                    boolean waited;
                    long bytesRead;
                    synchronized (connection) {
                        // The timeout check runs before any waiting, and the finally block clears
                        // it on every pass, even when an exception is thrown.
                        connection.timeout.throwIfReached();
                        try {
                            int errorCode;
                            synchronized (connection) {
                                errorCode = connection.errorCode;
                            }
                            error = null;
                            // An error is recorded only while the stream is not finished. Buffered
                            // bytes are still delivered first, because the error is thrown only
                            // when nothing was read.
                            if (errorCode != 0 && !this.finished) {
                                error = connection.errorException;
                                if (error == null) {
                                    int currentErrorCode;
                                    synchronized (connection) {
                                        currentErrorCode = connection.errorCode;
                                    }
                                    if (currentErrorCode == 0) {
                                        throw new NullPointerException();
                                    }
                                    // With no stored exception, a StreamResetException is built
                                    // from the error code.
                                    error = new StreamResetException(currentErrorCode);
                                }
                            }

                            // A closed reader fails even when bytes are still buffered.
                            if (this.closed) {
                                throw new IOException("stream closed");
                            }

                            Buffer2 readBuffer = this.readBuffer;
                            long size = readBuffer.size;
                            waited = false;
                            if (size > 0L) {
                                // Copies no more than is buffered. With 100 bytes buffered and
                                // 8192 asked for, 100 are returned.
                                bytesRead = readBuffer.read(
                                        Math.min(
                                                byteCount,
                                                size),
                                        sink);
                                // delta counts the bytes consumed since the last window update.
                                // With an initial window of 65535, the threshold is 32767. If
                                // totalRead reaches 40000 while lastReported is 0, an update of
                                // 40000 is sent and lastReported becomes 40000.
                                long delta =
                                        (connection.totalRead += bytesRead) -
                                                connection.lastReported;
                                // acknowledge consumed bytes once half of our own receive window is used
                                if (error == null && delta >= connection.http2.localSettings.getInitialWindowSize() / 2) {
                                    connection.http2.writeWindowUpdateLater(connection.streamId, delta);
                                    connection.lastReported = connection.totalRead;
                                }
                            } else {
                                // Waits only when nothing could end the read. A finished stream or
                                // a pending error falls through with -1 instead.
                                if (!this.finished && error == null) {
                                    try {
                                        connection.wait();
                                        waited = true;
                                    } catch (InterruptedException e) {
                                        // Restores the interrupt flag before turning the
                                        // interruption into an InterruptedIOException.
                                        Thread.currentThread().interrupt();
                                        throw new InterruptedIOException();
                                    }
                                }
                                bytesRead = -1L;
                            }
                        } finally {
                            connection.timeout.clearTimeout();
                        }
                    }

                    if (waited) {
                        continue;
                    }

                    if (bytesRead != -1L) {
                        return bytesRead;
                    }

                    // The buffer is empty here. A recorded error is thrown, and otherwise the
                    // stream has ended normally.
                    if (error != null) {
                        throw error;
                    }

                    return -1L;
                }
            }
        } catch (Throwable error) {
            throw sneakyRethrow(error);
        }
    }

    @Override
    public final Timeout timeout() {
        return this.connection.timeout;
    }

    @Override
    public final void close() {
        long bytesDiscarded;
        synchronized (this.connection) {
            this.closed = true;
            // The count is taken inside the lock before clearing, so it matches exactly the bytes
            // dropped.
            bytesDiscarded = this.readBuffer.size;
            this.readBuffer.clear();

            this.connection.notifyAll();
        }

        if (bytesDiscarded > 0L) {
            byte[] table = ByteTables.table;
            // The caller never consumed these bytes, so they are credited back to the connection's
            // flow-control window outside the lock.
            this.connection.http2.releaseConnectionWindow(bytesDiscarded);
        }

        // Called after the lock is released.
        this.connection.onReaderClosed();
    }

    public PipeSource(Connection connection, long streamId, boolean finished) {
        this.connection = connection;
        this.streamId = streamId;
        this.finished = finished;
        this.writeBuffer = new Buffer2();
        this.readBuffer = new Buffer2();
    }
}
