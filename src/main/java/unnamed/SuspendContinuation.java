/*
 * Holds suspension state for HitTestResult.load. result receives the resumed value, label records
 * the resume point, and the other public fields are there for load to use.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class SuspendContinuation extends ContinuationImpl {
    public HitTestResult stateOwner;
    public Object result;
    public CacheEntry state;
    public String key;
    public LinkedHashMap cache;
    public int label;
    public final HitTestResult host;

    public SuspendContinuation(HitTestResult host, CallerContinuation caller) {
        super(caller);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit is set on label before load is re-entered with this continuation and a null
        // first argument.
        this.label |= Integer.MIN_VALUE;
        return HitTestResult.load(this.host, null, this);
    }
}
