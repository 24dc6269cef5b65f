/*
 * A suspension frame for FlowOperations.collectFlow. On resume it stores the result, sets the sign
 * bit of label, and then re-enters collectFlow with itself as the continuation.
 */
package unnamed;

public final class ContinuationState extends BaseContinuation {
    public int label;
    public Object result;
    public FlowHandle flow;
    public ValueCollector collector;
    public ContinuationState(Continuation2 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        this.result = result;
        this.label |= 0x80000000;
        return FlowOperations.collectFlow(null, this);
    }
}
