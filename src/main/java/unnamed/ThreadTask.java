/*
 * A write task that moves bytes from a WriteSession's shared buffer into its sink. Mode 0 drains
 * only complete segments. Other modes drain everything and then flush the sink. Each run copies
 * data and clears the matching pending flag while holding session.lock. It then writes to the sink
 * after leaving the lock, so the lock is never held during sink I/O. CoroutineLock.mark is called
 * at construction, and CoroutineLock.start at the beginning of each run.
 */
package unnamed;

public final class ThreadTask extends WriteTask {
    public final int mode;
    public final WriteSession source;

    public ThreadTask(WriteSession WriteSession, int mode) {
        super(WriteSession, 0);
        this.mode = mode;
        // Both branches do the same work: they store the session and call CoroutineLock.mark.
        switch (mode) {
            case 1:
                this.source = WriteSession;
                CoroutineLock.mark();
                return;
            default:
                this.source = WriteSession;
                CoroutineLock.mark();
        }
    }

    @Override
    public final void writeData() {
        switch (this.mode) {
            case 0: {
                Buffer2 outBuffer = new Buffer2();
                CoroutineLock.start();
                SharedConstants shared;
                try {
                    shared = CoroutineLock.handle;
                    shared.getClass();
                    int i;
                    WriteSession session;
                    synchronized (this.source.lock) {
                        session = this.source;
                        // Only completeSegmentByteCount() bytes are moved. Any remainder stays in
                        // session.buffer for a later task.
                        outBuffer.write(session.buffer.completeSegmentByteCount(), session.buffer);
                        this.source.writePending = false;
                        // pendingCount is read under the same lock that cleared writePending, so
                        // the snapshot matches the bytes taken.
                        i = this.source.pendingCount;
                    }
                    this.source.sink.write(outBuffer.size, outBuffer);
                    synchronized (this.source.lock) {
                        // Subtracts the snapshot instead of resetting to zero, so counts added by
                        // other threads during sink.write are kept.
                        this.source.pendingCount -= i;
                    }
                } catch (Throwable ex) {
                    try {
                        CoroutineLock.handle.getClass();
                    } catch (Throwable closeEx) {
                        ex.addSuppressed(closeEx);
                    }
                    // The original failure is rethrown, with any second failure attached as
                    // suppressed.
                    throw ex;
                }
                shared.getClass();
                return;
            }
            default: {
                Buffer2 outBuffer2 = new Buffer2();
                CoroutineLock.start();
                SharedConstants shared2;
                try {
                    shared2 = CoroutineLock.handle;
                    shared2.getClass();
                    synchronized (this.source.lock) {
                        WriteSession session2 = this.source;
                        // Takes the buffer's full size, including partial segments, before the
                        // sink is written and flushed.
                        outBuffer2.write(session2.buffer.size, session2.buffer);
                        this.source.flushPending = false;
                    }
                    this.source.sink.write(outBuffer2.size, outBuffer2);
                    this.source.sink.flush();
                } catch (Throwable ex2) {
                    try {
                        CoroutineLock.handle.getClass();
                    } catch (Throwable closeEx2) {
                        ex2.addSuppressed(closeEx2);
                    }
                    throw ex2;
                }
                shared2.getClass();
                return;
            }
        }
    }
}
