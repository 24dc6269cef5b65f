/*
 * A Runnable that, when run, hands its queued task to a serial executor; the delay and handle are
 * only used by toString.
 */
package unnamed;

public final class ScheduledTask implements Runnable {
    public final SerialContext executor;
    public final QueuedTask task;
    public final TaskHandle handle;
    public final long delay;

    public ScheduledTask(SerialContext executor, QueuedTask task, TaskHandle handle, long delay) {
        this.executor = executor;
        this.task = task;
        this.handle = handle;
        this.delay = delay;
    }

    @Override
    public void run() {
        this.executor.execute(this.task);
    }

    @Override
    public String toString() {
        // For example, a delay of 500 gives the handle's text followed by "(scheduled in
        // SynchronizationContext with delay of 500)".
        return this.handle.toString() + "(scheduled in SynchronizationContext with delay of " + this.delay + ")";
    }
}
