/*
 * Wraps another ValueFlow and forwards collect and getValue to it unchanged. fuse passes this
 * wrapper, together with the requested context, capacity and overflow strategy, to
 * SubscriptionStatus.chooseChannelFlow. The constructor takes a CombinedContract and stores it as
 * the delegate.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class DelegatingFlow implements ValueFlow, ResultCollector, ContextFusible {
    public final ValueFlow delegate;

    public DelegatingFlow(CombinedContract delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object collect(b80 collector, Continuation2 continu) {
        return this.delegate.collect(collector, continu);
    }

    @Override // unnamed.ValueFlow
    public final Object getValue() {
        return this.delegate.getValue();
    }

    @Override // unnamed.ContextFusible
    public final ResultCollector fuse(CoroutineContext context, int capacity, OverflowStrategy strategy) {
        return SubscriptionStatus.chooseChannelFlow(this, context, capacity, strategy);
    }
}
