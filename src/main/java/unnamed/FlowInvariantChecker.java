/*
 * Acts as the step function of a fold over a coroutine context. It compares each element with the
 * element under the same key in the collector's collectContext and counts matches. The running
 * count comes in as the first argument, and the updated count is returned.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FlowInvariantChecker implements Function2 {
    public final SafeFlowCollector collector;

    public FlowInvariantChecker(SafeFlowCollector safeCollector) {
        this.collector = safeCollector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int index = (Integer) obj;
        CoroutineContext.Element element = (CoroutineContext.Element) obj2;
        CoroutineContext.Key key = element.getKey();
        CoroutineContext.Element element2 = this.collector.collectContext.get(key);
        // For this key the emitting element is walked up through ScopeCoroutine parents before
        // comparing, so an emission from a nested scope of the expected owner still matches.
        if (key == KeyHandler.TYPE_10) {
            SharedFlow expected = (SharedFlow) element2;
            SharedFlow element3 = (SharedFlow) element;
            // walk up the parents until the expected job or a non-scope job is reached
            while (true) {
                if (element3 == null) {
                    element3 = null;
                    break;
                }
                if (element3 == expected || !(element3 instanceof ScopeCoroutine)) {
                    break;
                }
                ChildHandle parentHandle = ((ScopeCoroutine) element3).getParentHandle();
                if (parentHandle != null) {
                    element3 = parentHandle.getParent();
                    continue;
                }
                element3 = null;
            }
            // Any other ancestor, or none at all, means the emission came from another coroutine,
            // and it is rejected.
            if (element3 != expected) {
                throw new IllegalStateException(("Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of "
                        + element3 + ", expected child of " + expected
                        + ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'")
                        .toString());
            }
            // A null expected element adds nothing to the count, even though the check passed.
            if (expected != null) {
                index++;
            }
        } else if (element != element2) {
            // A mismatch drives the count to Integer.MIN_VALUE, so a few later increments still
            // leave it far below any real count.
            index = Integer.MIN_VALUE;
        } else {
            index++;
        }
        return index;
    }
}
