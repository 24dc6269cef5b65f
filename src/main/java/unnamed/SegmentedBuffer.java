/*
 * Joins a queue of ByteSource segments into one readable source, keeping totalLength equal to the
 * bytes still available across them. Reads, skips and copies go through drainTo, which takes bytes
 * from the head segment and drops each head once it is empty. reset() starts a mark: from then on,
 * consumed heads are kept in markedSegments instead of being closed. throwUnsupported() puts them
 * back in order and rewinds them, returning the buffer to the mark. Without a prior reset it
 * throws InvalidMarkException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.InvalidMarkException;
import java.util.ArrayDeque;
import java.util.Iterator;

public final class SegmentedBuffer extends ByteSource {
    /**
     * Each constant is the ReadSink that drainTo hands segments to for one kind of access: array
     * copy, stream copy, single read, ByteBuffer fill and skip.
     */
    public static final NetworkUtils COPY_TO_ARRAY = new NetworkUtils(9);
    public static final NetworkUtils COPY_TO_STREAM = new NetworkUtils(11);
    public static final NetworkUtils READ = new NetworkUtils(7);
    public static final NetworkUtils READ_BUFFER = new NetworkUtils(10);
    public static final NetworkUtils SKIP = new NetworkUtils(8);
    /**
     * Segments consumed since the mark, oldest first; created by reset(), the only place marked
     * becomes true.
     */
    public ArrayDeque markedSegments;
    public boolean marked;
    public final ArrayDeque segments;
    /**
     * Sum of available bytes over all live segments; kept current by append, drainTo, slice and
     * the rewind.
     */
    public int totalLength;

    public SegmentedBuffer() {
        new ArrayDeque(2);
        this.segments = new ArrayDeque();
    }

    public SegmentedBuffer(int capacity) {
        new ArrayDeque(2);
        this.segments = new ArrayDeque(capacity);
    }

    @Override
    public final int position() {
        // Drains one byte with the READ sink and returns what that transfer produces.
        return drainSafely(READ, 1, null, 0);
    }

    @Override
    public final int available() {
        return this.totalLength;
    }

    @Override
    public final void throwUnsupported() {
        if (this.marked) {
            ArrayDeque segments = this.segments;
            ByteSource head = (ByteSource) segments.peek();
            if (head != null) {
                // The head is rewound first, and totalLength grows by the bytes it regained; a
                // head with 2 bytes left that rewinds to 5 adds 3.
                int before = head.available();
                head.throwUnsupported();
                int length = this.totalLength;
                this.totalLength = head.available() - before + length;
            }
            while (true) {
                // Taking from the tail of markedSegments and pushing onto the front restores
                // consumed segments in their original order; each is rewound and its bytes added
                // back.
                ByteSource restored = (ByteSource) this.markedSegments.pollLast();
                if (restored != null) {
                    restored.throwUnsupported();
                    segments.addFirst(restored);
                    int length = this.totalLength;
                    this.totalLength = restored.available() + length;
                } else {
                    return;
                }
            }
        } else {
            throw new InvalidMarkException();
        }
    }

    @Override
    public final void setPosition(int count) {
        drainSafely(SKIP, count, null, 0);
    }

    public final void append(ByteSource segment) {
        boolean marked = this.marked;
        // A marked but empty buffer had no head for reset() to mark, so the first appended head is
        // marked here.
        boolean resetHead = marked && this.segments.isEmpty();
        if (segment instanceof SegmentedBuffer) {
            SegmentedBuffer other = (SegmentedBuffer) segment;
            ArrayDeque otherSegments = other.segments;
            while (!otherSegments.isEmpty()) {
                this.segments.add((ByteSource) otherSegments.remove());
            }
            // The other buffer's segments and length move here, then it is zeroed and closed, so
            // only this buffer counts those bytes.
            this.totalLength += other.totalLength;
            other.totalLength = 0;
            other.close();
        } else {
            this.segments.add(segment);
            int length = this.totalLength;
            this.totalLength = segment.available() + length;
        }
        if (resetHead) {
            ((ByteSource) this.segments.peek()).reset();
        }
    }

    public final void removeHead() {
        try {
            // While marked, a consumed head is kept for rewinding and the next head is marked;
            // otherwise the head is closed at once.
            if (this.marked) {
                this.markedSegments.add((ByteSource) this.segments.remove());
                ByteSource next = (ByteSource) this.segments.peek();
                if (next != null) {
                    next.reset();
                    return;
                }
                return;
            }
            ((ByteSource) this.segments.remove()).close();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public final int drainTo(ReadSink sink, int length, Object target, int offset) throws IOException {
        // ensureAvailable is checked before any bytes move.
        ensureAvailable(length);
        ArrayDeque segments = this.segments;
        int result = offset;
        int remaining = length;
        // An already empty head is dropped first so the loop starts on a segment with data.
        if (!segments.isEmpty() && ((ByteSource) segments.peek()).available() == 0) {
            removeHead();
        }
        // Each pass moves min(head available, remaining) bytes and continues from the offset
        // transfer returns. With segments of 3 and 5 bytes and length 6, the first 3 bytes empty
        // and remove the first head, then 3 come from the second, leaving totalLength at 2.
        while (remaining > 0 && !segments.isEmpty()) {
            ByteSource head = (ByteSource) segments.peek();
            int chunk = head.available();
            if (chunk > remaining) {
                chunk = remaining;
            }
            result = sink.transfer(head, chunk, target, result);
            remaining -= chunk;
            this.totalLength -= chunk;
            if (((ByteSource) segments.peek()).available() == 0) {
                removeHead();
            }
        }
        // Running out of segments before remaining reaches zero is reported through
        // throwAssertion.
        if (remaining <= 0) {
            return result;
        }
        CallbackDispatcher.throwAssertion("Failed executing read operation");
        return 0;
    }

    /**
     * Used by the readers that declare no IOException; such an exception becomes an assertion
     * failure, and 0 is returned if that call returns.
     */
    public final int drainSafely(NetworkUtils operation, int length, Object target, int offset) {
        try {
            return drainTo(operation, length, target, offset);
        } catch (IOException e) {
            CallbackDispatcher.throwAssertion(e);
            return 0;
        }
    }

    @Override
    public final void reset() {
        try {
            if (this.markedSegments == null) {
                // Sized to the current segment count, capped at 16.
                this.markedSegments = new ArrayDeque(Math.min(this.segments.size(), 16));
            }
            // A new mark closes segments kept for the previous one, since they can no longer be
            // restored.
            while (!this.markedSegments.isEmpty()) {
                ((ByteSource) this.markedSegments.remove()).close();
            }
            this.marked = true;
            ByteSource head = (ByteSource) this.segments.peek();
            if (head != null) {
                head.reset();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void close() {
        try {
            // Closes the live segments and any kept since a mark.
            while (!this.segments.isEmpty()) {
                ((ByteSource) this.segments.remove()).close();
            }
            if (this.markedSegments != null) {
                while (!this.markedSegments.isEmpty()) {
                    ((ByteSource) this.markedSegments.remove()).close();
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final boolean isSerializable() {
        // True for an empty buffer; false as soon as any segment is not serializable.
        Iterator it = this.segments.iterator();
        while (it.hasNext()) {
            if (!((ByteSource) it.next()).isSerializable()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final ByteSource slice(int length) {
        // Zero or negative lengths give the shared empty source and leave the buffer untouched.
        if (length <= 0) {
            return ByteSources.EMPTY;
        }
        ensureAvailable(length);
        // totalLength drops by the full length up front, since every byte of the slice is taken
        // from these segments.
        this.totalLength -= length;
        ByteSource result = null;
        SegmentedBuffer combined = null;
        int remaining = length;
        do {
            ByteSource head = (ByteSource) this.segments.peek();
            int valueOf = head.available();
            ByteSource slice;
            // A head longer than what remains yields a partial slice. A head that fits is taken
            // whole: as a slice while marked, so removeHead can keep the original for rewinding,
            // or moved out directly when unmarked.
            if (valueOf > remaining) {
                slice = head.slice(remaining);
                remaining = 0;
            } else {
                if (this.marked) {
                    slice = head.slice(valueOf);
                    removeHead();
                } else {
                    slice = (ByteSource) this.segments.poll();
                }
                remaining -= valueOf;
            }
            if (result == null) {
                result = slice;
            } else {
                if (combined == null) {
                    // A second piece turns the result into a new SegmentedBuffer, sized up to 16
                    // when more pieces follow, else 2. With heads of 4 and 10 bytes and length 6,
                    // the whole 4-byte head and a 2-byte slice of the next are joined in one
                    // buffer.
                    combined = new SegmentedBuffer((remaining != 0 ? Math.min(this.segments.size() + 2, 16) : 2));
                    combined.append(result);
                    result = combined;
                }
                combined.append(slice);
            }
        } while (remaining > 0);
        return result;
    }

    @Override
    public final void getBytes(int offset, int length, byte[] dest) {
        drainSafely(COPY_TO_ARRAY, length, dest, offset);
    }

    @Override
    public final void writeTo(OutputStream outputStream, int length) throws IOException {
        // Unlike the other readers, the stream copy lets IOException propagate.
        drainTo(COPY_TO_STREAM, length, outputStream, 0);
    }

    @Override
    public final void putInto(ByteBuffer byteBuffer) {
        // Fills exactly the ByteBuffer's remaining space, so that many bytes must be available.
        int remaining = byteBuffer.remaining();
        drainSafely(READ_BUFFER, remaining, byteBuffer, 0);
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
