/*
 * Holds state for a suspending call. invokeSuspend stores the value it is resumed with and sets
 * the sign bit of label (Integer.MIN_VALUE). It then re-enters AnalyticsLogger.firstElement with
 * this continuation.
 */
package unnamed;

public final class CollectContinuation2 extends ContinuationImpl {
    public ObjectHolder flow;
    public ElementCollector collector;
    public Object result;
    public int label;

    public CollectContinuation2(Continuation2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return AnalyticsLogger.firstElement(null, this);
    }
}
