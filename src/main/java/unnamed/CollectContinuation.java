/*
 * Holds a suspended collect call on flow; invokeSuspend stores the result and re-enters collect
 * with this continuation.
 */
package unnamed;

/**
 * Continuation of a suspended {@code collect} call on a {@link CollectingFlow}.
 */
public final class CollectContinuation extends ContinuationImpl {
    public final CollectingFlow flow;
    public FlowCollector flowCollector;
    public Object result;
    public int label;
    public Object savedValue;

    public CollectContinuation(CollectingFlow flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the sign bit and keeps the lower bits, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.flow.collect(null, this);
    }
}
