/*
 * Holds the resume state of a suspending collect call: invokeSuspend stores the resumed result,
 * sets the sign bit of label and calls collector.emit again with this object as its continuation.
 */
package unnamed;

public final class CollectSuspendState extends ContinuationOrFunRef
{
    public Object result;
    public final ValueCollector collector;
    public int label;
    public ValueCollector collectorRef;
    public Object value;

    public CollectSuspendState(final ValueCollector collector, final Continuation2 continuation2) {
        super(continuation2);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
