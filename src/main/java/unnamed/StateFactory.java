/*
 * A factory that builds a new CounterState from the holder's source and limiter on each create
 * call.
 */
package unnamed;

public final class StateFactory implements ObjectFactory {
    public final RetryCounterHolder source;

    public StateFactory(RetryCounterHolder retryCounterHolder) {
        this.source = retryCounterHolder;
    }

    @Override
    public final Object create() {
        RetryCounterHolder retryCounterHolder = this.source;
        return new CounterState(retryCounterHolder.source, retryCounterHolder.limiter);
    }
}
