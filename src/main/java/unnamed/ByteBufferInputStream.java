/*
 * InputStream over a ByteSource held in the public source field, which must be assigned before any
 * call because no constructor sets it; each stream method forwards to that source.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class ByteBufferInputStream extends InputStream implements ByteSourceStream {
    public ByteSource source;

    @Override
    public int available() {
        return this.source.available();
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }

    @Override
    public void mark(int readLimit) {
        this.source.reset();
    }

    @Override
    public boolean markSupported() {
        return this.source.isSerializable();
    }

    @Override
    public int read() {
        if(this.source.available() == 0) {
            return -1;
        }

        return this.source.position();
    }

    @Override
    public int read(byte[] array, int offset, int length) {
        // An exhausted source reports end of stream as -1, as InputStream requires.
        if(this.source.available() == 0) {
            return -1;
        }

        // Copies at most what remains: with 5 bytes available and length 8, count is 5 and 5 is
        // returned.
        int count = Math.min(this.source.available(), length);
        this.source.getBytes(offset, count, array);
        return count;
    }

    @Override
    public void reset() {
        this.source.throwUnsupported();
    }

    @Override
    public long skip(long count) {
        int skipped = ((int)Math.min(this.source.available(), count));
        this.source.setPosition(skipped);
        return ((long)skipped);
    }
}
