/*
 * Adapts four kinds of byte target to java.io.OutputStream, choosing behaviour from the mode fixed
 * at construction. Mode 0 is a Buffer2, 1 a ByteBuffer, 2 a ByteWriter, and any other value a
 * ClosableBufferedSink for writes. Every method casts target without checking, so it must match
 * the mode. Writes to the sink copy into its buffer, then emit complete segments. Once the sink is
 * closed, writes report "closed" through Logs.fail instead. close and flush do nothing for mode 0,
 * act on the sink for mode 3, and defer to OutputStream otherwise.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public final class WrappedOutputStream extends OutputStream {
    public final int mode;
    public final Object target;

    @Override
    public final void write(int oneByte) {
        switch (mode) {
            case 0: {
                Buffer2 buffer = (Buffer2) target;
                buffer.writeByte(oneByte);
                return;
            }
            case 1: {
                ByteBuffer byteBuffer = (ByteBuffer) target;
                byteBuffer.put((byte) oneByte);
                return;
            }
            case 2: {
                ByteWriter writer = (ByteWriter) target;
                // ByteWriter takes only arrays, so the single byte is wrapped in a one-element
                // array and written with offset 0 and length 1. Note the argument order: offset,
                // length, array.
                byte[] data = new byte[1];
                data[0] = (byte) oneByte;
                int len = 1;
                writer.writeBytes(0, len, data);
                return;
            }
            default: {
                ClosableBufferedSink sink = (ClosableBufferedSink) target;
                boolean isClosed = sink.closed;
                if (!isClosed) {
                    sink.buffer.writeByte((byte) oneByte);
                    sink.emitCompleteSegments();
                    return;
                } else {
                    String msg = "closed";
                    Logs.fail(msg);
                    return;
                }
            }
        }
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        switch (mode) {
            case 0: {
                // getClass forces a NullPointerException for a null array before the target is
                // touched.
                b.getClass();
                Buffer2 buffer = (Buffer2) target;
                buffer.write(b, off, len);
                return;
            }
            case 1: {
                ByteBuffer byteBuffer = (ByteBuffer) target;
                // ByteBuffer.put throws BufferOverflowException when fewer than len bytes remain,
                // and ReadOnlyBufferException for a read-only buffer.
                byteBuffer.put(b, off, len);
                return;
            }
            case 2: {
                ByteWriter writer = (ByteWriter) target;
                writer.writeBytes(off, len, b);
                return;
            }
            default: {
                b.getClass();
                ClosableBufferedSink sink = (ClosableBufferedSink) target;
                boolean isClosed = sink.closed;
                if (!isClosed) {
                    sink.buffer.write(b, off, len);
                    sink.emitCompleteSegments();
                    return;
                } else {
                    String msg = "closed";
                    Logs.fail(msg);
                    return;
                }
            }
        }
    }

    public WrappedOutputStream(ByteBuffer b) {
        super();
        mode = 1;
        target = b;
    }

    /**
     * The caller must pass a target whose type matches m.
     */
    public WrappedOutputStream(Object t, int m) {
        super();
        mode = m;
        target = t;
    }

    @Override
    public void close() throws IOException {
        // Mode 0 close does nothing and leaves the buffer open. Mode 3 closes the sink. Other
        // modes use OutputStream's close, which does nothing.
        switch (mode) {
            case 0:
                return;
            case 3: {
                ClosableBufferedSink sink = (ClosableBufferedSink) target;
                sink.close();
                return;
            }
            default:
                super.close();
        }
    }

    @Override
    public void flush() throws IOException {
        switch (mode) {
            case 0:
                return;
            case 3: {
                ClosableBufferedSink sink = (ClosableBufferedSink) target;
                // Flushing a closed sink is skipped silently, unlike writes, which report
                // "closed".
                boolean isClosed = sink.closed;
                if (!isClosed) {
                    sink.flush();
                }
                return;
            }
            default:
                super.flush();
        }

    }

    @Override
    public String toString() {
        int m = mode;
        Object t = target;
        switch (m) {
            case 0:
                // For modes 0 and 3 the text is the target's own string followed by
                // ".outputStream()".
                return (Buffer2) t + ".outputStream()";
            case 3:
                return (ClosableBufferedSink) t + ".outputStream()";
            default:
                return super.toString();
        }
    }

}
