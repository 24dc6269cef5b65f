/*
 * Holds the Future of a scheduled task in an atomic slot so that assigning the future and
 * disposing can race without losing a cancellation. Two shared sentinel tasks mark the slot as
 * finished or disposed. setFuture installs a real future unless a sentinel is already there.
 * dispose swaps in the disposed sentinel and cancels the real future it replaced.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableFuture extends AtomicReference<Future> implements DisposableResource {

    private static final long serialVersionUID = 1811839108042568751L;

    /**
     * Sentinels are compared by identity: FINISHED stops all further updates, and DISPOSED makes
     * any later future be cancelled at once.
     */
    public static final FutureTask FINISHED;
    public static final FutureTask DISPOSED;
    public final Runnable task;
    public Thread runner;

    static {
        EmptyRunnable emptyRunnable = FunctionUtils.EMPTY_RUNNABLE;
        FINISHED = new FutureTask(emptyRunnable, null);
        DISPOSED = new FutureTask(emptyRunnable, null);
    }

    public DisposableFuture(Runnable t) {
        this.task = t;
    }

    public final void setFuture(Future future) {
        Future current;
        do {
            current = get();
            if (current == FINISHED) {
                return;
            }
            if (current == DISPOSED) {
                // Interruption is requested only when the caller is not the runner thread, so a
                // task never interrupts itself.
                future.cancel(this.runner != Thread.currentThread());
                return;
            }
        } while (!compareAndSet(current, future));
    }

    @Override
    public final void dispose() {
        Future future = get();
        if (future != FINISHED) {
            FutureTask futureTask = DISPOSED;
            // Only a real future replaced by the swap is cancelled; an empty slot is just marked
            // disposed, so a later setFuture cancels its future instead.
            if (future != futureTask && compareAndSet(future, futureTask) && future != null) {
                future.cancel(this.runner != Thread.currentThread());
            }
        }
    }
}
