/*
 * Resumes a suspended emit call. invokeSuspend stores the resumed value, sets the sign bit of
 * label and calls emit again, passing this continuation back in.
 */
package unnamed;

public final class EmitContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final FlowEmitter collector;

    public EmitContinuation(FlowEmitter flow, ContinuationHandle completion) {
        super(completion);
        this.collector = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
