/*
 * Produces retry delays that grow by a multiplier up to a cap, each shifted by a random jitter
 * proportional to the delay.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.Random;

public final class ExponentialBackoff {
    public Random random;
    public long maxDelay;
    public double multiplier;
    public long currentDelay;

    public double jitter;

    public final long nextDelay() {
        long currentDelay = this.currentDelay;

        // The stored delay advances before jitter is computed, so the result is based on the
        // previous delay; 100 with multiplier 2 and cap 150 stores 150.
        this.currentDelay = Math.min((long) (multiplier * currentDelay), maxDelay);

        // a random value between minJitter and maxJitter, proportional to the current delay
        double minJitter = -jitter * currentDelay;
        double maxJitter = jitter * currentDelay;

        Preconditions.checkArgument(maxJitter >= minJitter);

        // With jitter 0.2 and delay 100 the offset is uniform in [-20, 20), giving 80 to 119.
        long delay = (long) (minJitter + (this.random.nextDouble() * (maxJitter - minJitter)));

        return currentDelay + delay;
    }
}
