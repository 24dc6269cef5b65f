/*
 * Wraps an upstream flow so that each collection goes through a DistinctCollector, which is given
 * this adapter, a per-call value holder and the downstream collector.
 */
package unnamed;

import androidx.slidingpanelayout.widget.FoldingFeatureObserver$registerLayoutStateChangeCallback$1$invokeSuspend$$inlined$mapNotNull$1;

import kotlin.Unit;

public final class CollectorAdapter implements FlowSource {
    public final FoldingFeatureObserver$registerLayoutStateChangeCallback$1$invokeSuspend$$inlined$mapNotNull$1 upstream;

    public CollectorAdapter(FoldingFeatureObserver$registerLayoutStateChangeCallback$1$invokeSuspend$$inlined$mapNotNull$1 upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation2 continuation) {
        // A new holder is made on every collect call, so separate collections never share it. It
        // starts at AppPrefs.NULL_VALUE.
        ValueRef ref = new ValueRef(0);
        ref.element = AppPrefs.NULL_VALUE;
        DistinctCollector distinctCollector = new DistinctCollector(this, ref, collector);
        Object collect = this.upstream.collect(distinctCollector, continuation);
        // The suspension marker is passed through so the caller suspends. Any other result means
        // the upstream finished, and Unit is returned.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }
}
