/*
 * Shared clock that returns wall-clock time in nanoseconds, converted from milliseconds, so its
 * resolution is one millisecond.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class TimeClock {
    public static final TimeClock instance = new TimeClock();

    public final long currentTimeNanos() {
        return TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis());
    }
}
