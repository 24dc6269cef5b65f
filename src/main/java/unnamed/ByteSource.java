/*
 * An abstract source of bytes with a movable position, slicing, and bulk copies into arrays,
 * streams and buffers. reset and close do nothing unless overridden.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public abstract class ByteSource implements Closeable {
    public void throwUnsupported() {
        throw new UnsupportedOperationException();
    }

    public void reset() {}

    @Override
    public void close() {}

    public abstract int position();

    /**
     * Calls StateErrors.fail when fewer than the requested bytes are available.
     */
    public final void ensureAvailable(int bytes) {
        if (available() >= bytes) {
            return;
        }
        StateErrors.fail();
    }

    public abstract int available();

    /**
     * True only for ByteArraySource instances, unless a subclass overrides it.
     */
    public boolean isSerializable() {
        return (this instanceof ByteArraySource);
    }
    public abstract void setPosition(int value);

    public abstract ByteSource slice(int len);

    public abstract void getBytes(int pos, int len, byte[] dst);
    public abstract void writeTo(OutputStream dst, int len) throws IOException;
    public abstract void putInto(ByteBuffer dst);
}
