/*
 * Byte source that is always exhausted: read returns -1 and adds nothing to sink, close does
 * nothing, and timeout returns Deadline.NONE.
 */
package unnamed;

public final class EmptyInput implements ByteInput {

    public EmptyInput() {
    }

    @Override
    public final void close() {
    }

    @Override
    public final long read(long byteCount, Buffer2 sink) {
        return -1;
    }

    @Override
    public final Deadline timeout() {
        return Deadline.NONE;
    }
}
