/*
 * Buffers typed writes in memory and pushes them to a ChunkSink. Every write appends to the
 * Buffer2, then emitCompleteSegments forwards as many bytes as the buffer's c() reports. Small
 * writes can therefore stay buffered until a later write, flush or close. Every method shares the
 * closed flag: once it is set, writes, flush and emitCompleteSegments report "closed" instead of
 * touching the buffer, and close does nothing.
 */
package unnamed;

import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class ClosableBufferedSink implements BufferedSink {

    public final Buffer2 buffer;

    public final ChunkSink sink;

    /**
     * Set only by close and never cleared.
     */
    public boolean closed;

    public ClosableBufferedSink(ChunkSink sink) {
        // Forces a NullPointerException on a null sink before anything is stored.
        sink.getClass();
        this.sink = sink;
        this.buffer = new Buffer2();
    }

    @Override
    public final BufferedSink writeLong(long v) {
        if (!this.closed) {
            this.buffer.V(v);
            // Returns this sink, so writes can be chained.
            return this.emitCompleteSegments();
        } else {
            CallbackDispatcher.throwIllegalState("closed");
            return null;
        }
    }

    @Override
    public final BufferedSink write2(int off, int len, byte[] source) {
        source.getClass();
        if (!this.closed) {
            this.buffer.write(source, off, len);
            return this.emitCompleteSegments();
        } else {
            CallbackDispatcher.throwIllegalState("closed");
            return null;
        }
    }

    @Override
    public final OutputStream outputStream() {
        // Builds a new wrapping stream on every call.
        return new WrappedOutputStream(this, 3);
    }

    @Override
    public final Timeout timeout() {
        // The timeout comes from the underlying sink's getWriter, not from this buffer.
        return this.sink.getWriter();
    }

    public final BufferedSink emitCompleteSegments() {
        if (!this.closed) {
            // Only a positive count is forwarded; zero leaves the buffer untouched and still
            // returns this.
            long count = this.buffer.c();
            if (count > 0L) {
                this.sink.writeChunk(count, this.buffer);
            }
            return this;
        } else {
            CallbackDispatcher.throwIllegalState("closed");
            return null;
        }
    }

    @Override
    public final void close() {
        if (!this.closed) {
            ChunkSink sink = this.sink;
            // Keeps the first failure, so the sink is still closed even when writing the remaining
            // bytes fails.
            Throwable error = null;

            try {
                Buffer2 buffer = this.buffer;
                long size = buffer.size;
                if (size > 0L) {
                    // Unlike emitCompleteSegments, this writes the full buffered size; for
                    // example, 10 pending bytes are all sent before the sink closes.
                    sink.writeChunk(size, buffer);
                }
            } catch (Throwable e) {
                error = e;
            }

            try {
                sink.close();
            } catch (Throwable e) {
                // A close failure is dropped when the write already failed, so the caller sees the
                // earlier error.
                if (error == null) {
                    error = e;
                }
            }

            // Marked closed even after a failure, so a second close does nothing and later writes
            // are refused.
            this.closed = true;
            if (error != null) {
                // sneakyThrow rethrows checked throwables without a throws clause, so its return
                // value is never produced.
                throw sneakyThrow(error);
            }
        }
    }

    @Override
    public final void flush() {
        if (!this.closed) {
            Buffer2 buffer = this.buffer;
            long size = buffer.size;
            // Pushes everything buffered, not just what c() reports, before flushing the sink
            // itself.
            if (size > 0L) {
                this.sink.writeChunk(size, buffer);
            }

            this.sink.flush();
        } else {
            CallbackDispatcher.throwIllegalState("closed");
        }
    }

    @Override
    public final boolean isOpen() {
        return !this.closed;
    }

    @Override
    public final BufferedSink writeUtf8(String s) {
        s.getClass();
        if (!this.closed) {
            this.buffer.Z(s);
            return this.emitCompleteSegments();
        } else {
            CallbackDispatcher.throwIllegalState("closed");
            return null;
        }
    }

    @Override
    public final BufferedSink writeByteString(ByteString byteString) {
        byteString.getClass();
        if (!this.closed) {
            this.buffer.S(byteString);
            return this.emitCompleteSegments();
        } else {
            CallbackDispatcher.throwIllegalState("closed");
            return null;
        }
    }

    @Override
    public final void writeFrom(long count, Buffer2 source) {
        source.getClass();
        if (!this.closed) {
            // Moves count bytes from the source buffer into this one before emitting.
            buffer.p(count, source);
            this.emitCompleteSegments();
        } else {
            CallbackDispatcher.throwIllegalState("closed");
        }
    }

    @Override
    public String toString() {
        // Example: a sink whose toString is "X" prints as buffer(X).
        return "buffer(" + this.sink + ')';
    }

    @Override
    public final BufferedSink write(byte[] source) {
        source.getClass();
        if (!this.closed) {
            int length = source.length;
            this.buffer.write(source, 0, length);
            return this.emitCompleteSegments();
        } else {
            CallbackDispatcher.throwIllegalState("closed");
            return null;
        }
    }

    @Override
    public final BufferedSink writeByte(int value) {
        if (!this.closed) {
            this.buffer.U(value);
            return this.emitCompleteSegments();
        } else {
            CallbackDispatcher.throwIllegalState("closed");
            return null;
        }
    }

    @Override
    public final BufferedSink writeInt(int value) {
        if (!this.closed) {
            this.buffer.W(value);
            return this.emitCompleteSegments();
        } else {
            CallbackDispatcher.throwIllegalState("closed");
            return null;
        }
    }

    @Override
    public final BufferedSink writeShort(int value) {
        if (!this.closed) {
            this.buffer.X(value);
            return this.emitCompleteSegments();
        } else {
            CallbackDispatcher.throwIllegalState("closed");
            return null;
        }
    }

    @Override
    public final int write(ByteBuffer source) {
        source.getClass();
        if (!this.closed) {
            // Returns the number of bytes taken into the buffer, which can differ from the number
            // that reaches the sink by the time this returns.
            int written = this.buffer.write(source);
            this.emitCompleteSegments();
            return written;
        } else {
            CallbackDispatcher.throwIllegalState("closed");
            return 0;
        }
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
