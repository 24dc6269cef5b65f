/*
 * Holds a per-operation timeout and an optional absolute deadline on the System.nanoTime clock.
 * Setters return this for chaining. The deadline is guarded by a flag rather than a special value,
 * since any long can be a nanoTime reading. throwIfReached checks interruption first and then the
 * deadline; it does not look at the timeout value.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Controls the time allowed for an operation: a per-operation timeout and an optional deadline
 * measured against {@link System#nanoTime()}.
 */
public class Timeout {
    public static final NoOpTimeout NO_TIMEOUT = new NoOpTimeout();

    /** True if {@code deadlineNanos} is defined. */
    public boolean hasDeadline;
    /**
     * Meaningful only while hasDeadline is true; clearDeadline leaves the old value in place.
     */
    public long deadlineNanos;
    /**
     * Stored in nanoseconds; clearTimeout resets it to 0.
     */
    public long timeoutNanos;

    public Timeout() {
    }

    /** Sets the per-operation timeout in milliseconds. */
    public Timeout timeout(final long timeout) {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        if(timeout >= 0) {
            // Negative values are rejected; e.g. timeout(1500) stores 1500000000 nanoseconds, and
            // 0 is accepted.
            this.timeoutNanos = unit.toNanos(timeout);
            return this;
        }
        DebugLog.throwIllegalArgumentFor(StringUtils.concat(timeout, "timeout < 0: "));
        return null;
    }

    /** Returns true if a deadline is enabled. */
    public boolean hasDeadline() {
        return hasDeadline;
    }

    /** Returns the {@link System#nanoTime()} when the deadline will be reached. */
    public long deadlineNanoTime() {
        if(hasDeadline) {
            return deadlineNanos;
        }
        DebugLog.throwIllegalState("No deadline");
        return 0L;
    }

    /** Sets the time when the deadline will occur, in terms of {@link System#nanoTime()}. */
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        this.hasDeadline = true;
        // The deadline is absolute, so callers add their own duration to System.nanoTime.
        this.deadlineNanos = deadlineNanoTime;
        return this;
    }

    /** Clears the timeout. */
    public Timeout clearTimeout() {
        this.timeoutNanos = 0;
        return this;
    }

    /** Clears the deadline. */
    public Timeout clearDeadline() {
        this.hasDeadline = false;
        return this;
    }

    /**
     * Throws an {@link InterruptedIOException} if the deadline has been reached or if the current
     * thread has been interrupted.
     */
    public void throwIfReached() throws InterruptedIOException {
        if(Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }

        // Compares by subtraction so the test stays correct when nanoTime wraps around; e.g.
        // deadline 100 and now 130 give -30, which throws.
        if(hasDeadline && deadlineNanos - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
