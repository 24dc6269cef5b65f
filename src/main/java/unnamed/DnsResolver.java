package unnamed;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Schedules name resolution retries with backoff.
 */
public final class DnsResolver {
    public static final Logger logger = Logger.getLogger(DnsResolver.class.getName());
    public BackoffPolicy clock;
    public ValuePair pendingBackoff;
    public final ScheduledExecutorService executor;
    public final SyncContext policy;

    /**
     * @param settingsHolder Not used.
     * @param executor       Executor for the scheduled resolutions.
     * @param policy         Context the resolutions are scheduled in.
     */
    public DnsResolver(SettingsHolder settingsHolder, ScheduledExecutorService executor, SyncContext policy) {
        this.executor = executor;
        this.policy = policy;
    }

    public final void scheduleResolution(TaskRunnable task) {
        policy.checkInContext();
        if (clock == null) {
            clock = SettingsHolder.newBackoffPolicy();
        }
        ValuePair bo = pendingBackoff;
        if (bo != null) {
            ScheduledTask scheduled = (ScheduledTask) bo.first;
            // a backoff is still pending
            if (!scheduled.done && !scheduled.cancelled) {
                return;
            }
        }
        long nextDelayNanos = clock.nextBackoffNanos();
        pendingBackoff = policy.schedule(executor, task, nextDelayNanos, TimeUnit.NANOSECONDS);
        logger.log(Level.FINE, "Scheduling DNS resolution backoff for {0}ns", (Long) nextDelayNanos);
    }
}
