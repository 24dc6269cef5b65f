/*
 * Operator over an upstream source that, on subscription, wraps the downstream ResultObserver in
 * one of three observers picked by kind. It then subscribes that wrapper upstream. The argument is
 * cast to the type the chosen wrapper needs: a CounterPredicate for kind 0, a Value for kind 1,
 * and a Source2 for any other kind.
 */
package unnamed;

public final class ObserverOperator extends BaseOptionsHolder
{
    public final Object argument;
    // selects which observer wraps the downstream observer
    public final int kind;
    
    public ObserverOperator(final Source2 source2, final Object argument, final int kind) {
        super(source2);
        this.kind = kind;
        this.argument = argument;
    }
    
    @Override
    public final void subscribeActual(final ResultObserver resultObserver) {
        final int kind = this.kind;
        final Object argument = this.argument;
        // The upstream kept by the superclass; it is cast back to Source2 to subscribe.
        final Upstream options = super.options;
        // An argument of the wrong type for its kind fails with ClassCastException at subscription
        // time, not at construction.
        switch (kind) {
            default:
                final AtomicDisposableObserver atomicDisposableObserver = new AtomicDisposableObserver(resultObserver, (Source2)argument);
                ((Source2) options).subscribe(atomicDisposableObserver);
                return;
            case 0:
                final PredicateSingleObserver predicateSingleObserver = new PredicateSingleObserver(resultObserver, (CounterPredicate)argument, 0);
                ((Source2) options).subscribe(predicateSingleObserver);
                return;
            case 1:
                final ScheduledSingleObserver scheduledSingleObserver = new ScheduledSingleObserver(resultObserver, (Value)argument);
                ((Source2) options).subscribe(scheduledSingleObserver);
                return;
        }
    }
}
