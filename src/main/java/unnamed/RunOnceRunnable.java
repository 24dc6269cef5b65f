/*
 * Wraps a non-null task that run skips once cancelled is set; started records that run got past
 * that check.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class RunOnceRunnable implements Runnable {

    public final Runnable task;

    public boolean started;
    public boolean cancelled;

    public RunOnceRunnable(Runnable task) {
        this.task = Preconditions.checkNotNull(task, "task");
    }

    @Override
    public final void run() {
        if (cancelled) {
            return;
        }
        started = true;
        task.run();
    }
}
