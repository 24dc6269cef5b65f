/*
 * Serves the bytes of a pooled buffer between position and limit, then reads straight from the
 * source stream. The buffer goes back to the pool as soon as it is drained, skipped past or the
 * stream is closed. A null buffer is the only switch between the two modes, so mark, reset and
 * markSupported act on the source only after the buffered bytes are gone.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class PooledBufferInputStream extends InputStream {
        public final BufferPool2 pool;
        public final InputStream source;
        /**
         * Non-null only while unread buffered bytes remain; set to null on release and never
         * reassigned.
         */
        public byte[] buffer;
        public final int limit;
        public int position;

        public PooledBufferInputStream(BufferPool2 bufferPool, InputStream inputStream, byte[] buffer, int position, int limit) {
                this.pool = bufferPool;
                this.source = inputStream;
                this.buffer = buffer;
                this.position = position;
                this.limit = limit;
        }

        public final int available() throws IOException {
                if (this.buffer != null) {
                        return this.limit - this.position;
                }
                // Once the buffer is released, available reports whatever the source reports.
                return this.source.available();
        }

        /**
         * Clears the field before returning the array, so repeated calls release it to the pool at
         * most once; with no pool, the array is just dropped.
         */
        public final void releaseBuffer() {
                byte[] data = this.buffer;
                if (data != null) {
                        this.buffer = null;
                        BufferPool2 bufferPool = this.pool;
                        if (bufferPool != null) {
                                bufferPool.release(data);
                        }
                }
        }

        public final void close() throws IOException {
                releaseBuffer();
                this.source.close();
        }

        public final synchronized void mark(int readLimit) {
                // Marks are ignored while buffered bytes remain, since reset could not rewind into
                // a released buffer.
                if (this.buffer == null) {
                        this.source.mark(readLimit);
                }
        }

        public final boolean markSupported() {
                return this.buffer == null && this.source.markSupported();
        }

        /**
         * A single call never mixes buffered and source bytes, so it can return fewer bytes than
         * requested. With position 4, limit 10 and length 8, it copies 6 bytes, position reaches
         * 10, the buffer is released, and 6 is returned; the next call reads from the source.
         */
        public final int read(byte[] bytes, int offset, int length) throws IOException {
                byte[] data = this.buffer;
                if (data == null) {
                        return this.source.read(bytes, offset, length);
                }
                int start = this.position;
                int remaining = this.limit - start;
                if (length > remaining) {
                        length = remaining;
                }
                System.arraycopy(data, start, bytes, offset, length);
                this.position += length;
                if (this.position >= this.limit) {
                        releaseBuffer();
                }
                return length;
        }

        public final synchronized void reset() throws IOException {
                if (this.buffer == null) {
                        this.source.reset();
                }
        }

        /**
         * Skips within the buffer first. With 6 bytes left and count 10, the buffer is released, 6
         * is counted, and the source is asked for the other 4. With count 3, only position
         * advances and the source is not touched.
         */
        public final long skip(long count) throws IOException {
                long skipped = 0;
                if (this.buffer != null) {
                        long remaining = (long) (this.limit - this.position);
                        if (remaining <= count) {
                                count -= remaining;
                                releaseBuffer();
                                skipped = remaining;
                        } else {
                                this.position += (int) count;
                                return count;
                        }
                }
                // Nothing is left to skip after the buffer covered it exactly, so the source is
                // not called.
                if (count <= 0) {
                        return skipped;
                }
                return skipped + this.source.skip(count);
        }

        public final int read(byte[] bytes) throws IOException {
                return read(bytes, 0, bytes.length);
        }

        /**
         * No bounds check is needed because the buffer is released as soon as position reaches
         * limit; this relies on position being below limit whenever the buffer is non-null.
         */
        public final int read() throws IOException {
                byte[] data = this.buffer;
                if (data == null) {
                        return this.source.read();
                }
                int index = this.position;
                this.position = index + 1;
                int value = data[index] & 255;
                if (this.position >= this.limit) {
                        releaseBuffer();
                }
                return value;
        }
}
