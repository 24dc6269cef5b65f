/*
 * An OutputStream that appends bytes to an ordered list of BufferChunks taken from the owner's
 * BufferFactory, instead of resizing one array. chunks keeps every chunk in write order, and
 * currentChunk is the one being filled.
 */
package unnamed;

import java.io.OutputStream;
import java.util.ArrayList;

public final class ChunkedOutputStream extends OutputStream {
    public final ByteWriter owner;
    public final ArrayList chunks = new ArrayList();
    public BufferChunk currentChunk;

    public ChunkedOutputStream(ByteWriter owner) {
        this.owner = owner;
    }

    @Override
    public final void write(byte[] b, int offs, int len) {
        BufferFactory cf = owner.bufferFactory;

        // The first chunk is sized to exactly the first write.
        if (currentChunk == null) {
            currentChunk = cf.allocate(len);
            chunks.add(currentChunk);
        }

        while (len > 0) {
            int available = Math.min(len, currentChunk.remaining);
            if (available == 0) {
                // We didn't have enough space to fit the written bytes, allocate a new chunk
                int newSize = Math.max(len, currentChunk.written * 2);
                currentChunk = cf.allocate(newSize);
                chunks.add(currentChunk);
                continue; // Retry writing to new chunk
            }

            currentChunk.write(b, offs, available);
            offs += available;
            len -= available;
        }
    }

    @Override
    public final void write(int b) {
        // This fast path updates remaining and written by hand, because it writes to the buffer
        // directly rather than through BufferChunk.write.
        if (currentChunk != null && currentChunk.remaining > 0) {
            currentChunk.buffer.writeByte((byte) b);
            currentChunk.remaining--;
            currentChunk.written++;
        } else {
            write(new byte[]{(byte) b}, 0, 1);
        }
    }
}
