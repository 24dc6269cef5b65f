/*
 * Holds a LazyValue source, a mutable count, and a rate limiter whose StateFactory receives this
 * holder.
 */
package unnamed;

public final class RetryCounterHolder {
    public final LazyValue source;
    public final RateLimiter limiter = RateLimiters.create(50 * 3, new StateFactory(this));
    public int count;
    public RetryCounterHolder(LazyValue source) {
        this.source = source;
    }
}
