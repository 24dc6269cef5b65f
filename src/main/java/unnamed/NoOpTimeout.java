/*
 * Timeout that ignores every setting: withDelay and withTimeout return this unchanged, and cancel
 * does nothing.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class NoOpTimeout extends Timeout {

    @Override
    public final Timeout withDelay(long delay) {
        return this;
    }

    @Override
    public final void cancel() {
        // Do nothing
    }

    @Override
    public final Timeout withTimeout(long timeout) {
        TimeUnit.MILLISECONDS.getClass();
        return this;
    }
}
