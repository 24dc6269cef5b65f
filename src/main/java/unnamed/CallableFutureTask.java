/*
 * Wraps a Runnable as a Callable that runs it on the calling thread and returns null, then stores
 * DisposableFuture.FINISHED through lazySet.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class CallableFutureTask extends DisposableFuture implements Callable {
    private static final long serialVersionUID = 1811839108042568751L;

    public CallableFutureTask(Runnable runnable) {
        super(runnable);
    }

    @Override
    public final Object call() {
        FutureTask futureTask = DisposableFuture.FINISHED;
        // runner names the running thread only during the run; the finally block clears it and
        // marks the task finished even if task.run() throws.
        runner = Thread.currentThread();
        try {
            task.run();
            return null;
        } finally {
            lazySet(futureTask);
            runner = null;
        }
    }
}
