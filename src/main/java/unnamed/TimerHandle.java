/*
 * Mutable holder pairing a lock object with a counter and the currently scheduled task.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class TimerHandle {

    public final Object lock;
    public int count;
    public ScheduledFuture scheduledTask;

    public TimerHandle(Object lock) {
        this.lock = lock;
    }

}
