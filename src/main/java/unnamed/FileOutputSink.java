/*
 * Writes byte chunks from segment buffers into a RandomAccessHandle's file at a running position,
 * and syncs or releases the handle on flush and close. Each sink counts as one open stream on the
 * handle. close decrements the handle's count under its lock, and closes the file only when the
 * count reaches zero and the handle itself is closed. File access is synchronized on the handle,
 * so sinks sharing it cannot interleave a seek with a write.
 */
package unnamed;

import java.io.FileDescriptor;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public final class FileOutputSink implements ChunkSink {
    public final RandomAccessHandle fileHandle;
    /**
     * Next file offset to write at; it starts at 0 and grows by each writeChunk's byteCount.
     */
    public long position;
    /**
     * Makes close run only once, and makes flush and writeChunk refuse to work after close.
     */
    public boolean closed;

    public FileOutputSink(RandomAccessHandle fileHandle) {
        this.fileHandle = fileHandle;
        this.position = 0L;
    }

    @Override
    public final Timeout timeout() {
        Timeout timeout = Timeout.NONE;
        return timeout;
    }

    @Override
    public final void close() {
        try {
            RandomAccessHandle fileHandle = this.fileHandle;
            // A repeated close returns before touching the count, so each sink decrements the
            // handle's count once.
            if (this.closed) {
                return;
            } else {
                this.closed = true;
                ReentrantLock lock = fileHandle.lock;
                lock.lock();
                try {
                    int i = fileHandle.openStreamCount - 1;
                    fileHandle.openStreamCount = i;
                    // The file stays open while another stream is still open or the handle itself
                    // is not closed.
                    if (i != 0 || !fileHandle.closed) {
                        return;
                    }
                    Unit unit = Unit.INSTANCE;
                } finally {
                    lock.unlock();
                }

                // The file is closed outside the ReentrantLock but under the handle's monitor, the
                // same one that write and flush use.
                synchronized (fileHandle) {
                    fileHandle.file.close();
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void flush() {
        try {
            if (this.closed) {
                CallbackDispatcher.throwIllegalState("closed");
                return;
            }

            RandomAccessHandle fileHandle = this.fileHandle;
            synchronized (fileHandle) {
                // sync asks the system to push the file's written bytes to the storage device
                // before returning.
                FileDescriptor fileDescriptor = fileHandle.file.getFD();
                fileDescriptor.sync();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void writeChunk(long byteCount, Buffer2 source) {
        try {
            if (this.closed) {
                CallbackDispatcher.throwIllegalState("closed");
                return;
            }

            RandomAccessHandle fileHandle = this.fileHandle;
            long offset = this.position;
            // byteCount is checked against the source size before any byte moves.
            AnalyticsLogger.checkOffsetAndCount(source.size, 0L, byteCount);

            long extent = offset + byteCount;
            // Each pass writes from the head segment the smaller of the bytes still wanted and the
            // bytes left in that segment. Example: position 100, byteCount 10 and a head segment
            // holding 6 bytes write offsets 100 to 105, then 4 bytes from the next head at 106,
            // and the loop stops at offset 110.
            for (long remaining = extent; remaining > offset; ) {
                Segment s = source.head;
                int i = (int) Math.min(remaining - offset, s.limit - s.pos);

                byte[] byteArray = s.data;
                int i2 = s.pos;
                synchronized (fileHandle) {
                    // Seek and write share one synchronized block, so no other writer on this
                    // handle can move the file pointer between them.
                    fileHandle.file.seek(offset);
                    fileHandle.file.write(byteArray, i2, i);
                }

                int i3 = s.pos + i;
                s.pos = i3;
                long l = i;
                offset += l;
                source.size -= l;
                // A fully drained segment is unlinked and returned to the pool; a partly drained
                // one stays as head with its pos advanced.
                if (i3 == s.limit) {
                    source.head = s.remove();
                    SegmentPool.recycle(s);
                }
            }

            // position moves only after the whole loop, so an exception mid-loop leaves it
            // unchanged even though some bytes were written and taken from the source.
            this.position += byteCount;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows checked I/O exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is not checked at runtime because T is erased; the declared return type lets
        // callers write throw sneakyThrow(e) so the compiler sees the method end.
        throw (T) thrown;
    }
}
