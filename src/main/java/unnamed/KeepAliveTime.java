/*
 * Holds a positive keepalive time in nanoseconds in an AtomicLong, with a fixed description and a
 * logger shared by the class.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

public final class KeepAliveTime {
    public static final Logger LOGGER;
    public final AtomicLong keepAliveNanos;
    public final String description;

    public KeepAliveTime(long j) {
        // Zero or a negative value throws IllegalArgumentException before any field is set.
        Preconditions.checkArgument(j > 0L, "value must be positive");
        this.keepAliveNanos = new AtomicLong();
        this.description = "keepalive time nanos";
        this.keepAliveNanos.set(j);
    }

    static {
        LOGGER = Logger.getLogger(KeepAliveTime.class.getName());
    }
}
