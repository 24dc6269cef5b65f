/*
 * Chunk sink that forwards writes and flushes to the owner's BufferedSink until it is closed. It
 * uses its own Timeout2 wrapping that sink's timeout. Closing leaves the underlying sink open.
 * Instead, it detaches and clears the wrapped timeout and sets the owner's state to 3.
 */
package unnamed;

public final class ForwardingSink implements ChunkSink {
    public boolean closed;
    public final SinkOwner owner;
    public final Timeout2 timeout;

    public ForwardingSink(SinkOwner owner) {
        super();
        this.owner = owner;
        this.timeout = new Timeout2(((BufferedSink) owner.sink).getTimeout());
    }

    @Override
    public Timeout getTimeout() {
        return timeout;
    }

    @Override
    public void close() {
        // A second close returns at once, so the timeout reset and the state change happen only
        // once.
        boolean b = this.closed;
        if (b) {
            return;
        } else {
            this.closed = true;
            Timeout2 t = this.timeout;
            Timeout previous = t.delegate;
            // The wrapper is pointed at Timeout.NONE before the old timeout is cleared, so it
            // stops reporting the old deadline. The previous timeout then loses both its deadline
            // and its timeout.
            t.delegate = Timeout.NONE;
            previous.clearDeadline();
            previous.clearTimeout();
            this.owner.state = 3;
            return;
        }
    }

    @Override
    public void flush() {
        boolean b = this.closed;
        if (b) {
            return;
        } else {
            ((BufferedSink) this.owner.sink).flush();
            return;
        }
    }

    @Override
    public void writeChunk(long byteCount, Buffer2 source) {
        if (!this.closed) {
            long size = source.size;
            // byteCount must lie between 0 and source.size. For example, a size of 10 with a
            // byteCount of 12 throws ArrayIndexOutOfBoundsException.
            if (byteCount < 0L || 0L > size || size < byteCount) {
                throw new ArrayIndexOutOfBoundsException();
            }
            ((BufferedSink) this.owner.sink).writeChunk(byteCount, source);
            return;
        }
        // Writes after close raise an illegal-state error, while a flush after close is silently
        // ignored.
        CallbackDispatcher.throwIllegalState("closed");
    }
}
