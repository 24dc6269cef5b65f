/*
 * Holds the suspended state of a firstOrNullSuspend call: the flow, the result it resumed with,
 * and a label.
 */
package unnamed;

public final class SuspendingContinuation2 extends ContinuationImpl {
    public DataFlow flow;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label is set while its lower bits are kept, and then firstOrNullSuspend
        // is re-entered with this continuation.
        this.label |= Integer.MIN_VALUE;
        return AnalyticsLogger.firstOrNullSuspend(null, null, this);
    }

    public SuspendingContinuation2(Continuation continuation) {
        super(continuation);
    }
}
