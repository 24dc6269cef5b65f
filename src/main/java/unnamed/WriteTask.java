/*
 * Runnable whose run() behaves in one of two ways, chosen by kind at construction, and casts
 * target to match. Kind 0 treats target as a SinkWriter and passes any failure of writeData to the
 * writer's callback instead of throwing. Any other kind attaches a ScopedContext around runTask
 * and restores the previous context even if runTask throws.
 */
package unnamed;

import java.io.IOException;

public abstract class WriteTask implements Runnable {
    public final int kind;
    public final Object target;

    public WriteTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SinkWriter writer = (SinkWriter) this.target;
                try {
                    // A null sink becomes an IOException, so it reaches onFailure the same way as
                    // a failed write.
                    if (writer.sink == null) {
                        throw new IOException("Unable to perform write due to unavailable sink.");
                    }
                    writeData();
                    return;
                } catch (Exception e2) {
                    ((FailureCallback) writer.callback).onFailure(e2);
                    return;
                }
            default:
                ScopedContext context = (ScopedContext) this.target;
                ScopedContext previous = context.attach();
                try {
                    runTask();
                    return;
                } finally {
                    context.detach(previous);
                }
        }
    }

    public abstract void runTask();

    public abstract void writeData();
}
