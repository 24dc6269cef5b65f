/*
 * A continuation wrapper that uses an atomic decision field so that resumeWith takes effect only
 * once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;

public final class ResumeOnce extends ScopedContinuation {

    private volatile int _decision$volatile;

    public static final AtomicIntegerFieldUpdater DECISION_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ResumeOnce.class, "_decision$volatile");

    public ResumeOnce(Continuation2 continuation, CoroutineContext context) {
        super(continuation, context);
    }

    @Override
    public final void completeWith(Object obj) {
        resumeWith(obj);
    }

    @Override
    public final void resumeWith(Object obj) {
        int i;
        do {
            i = DECISION_UPDATER.get(this);
            // Decision 0 is swapped to 2 and the method returns without dispatching. Decision 1
            // dispatches the unwrapped result to the intercepted continuation. Any other value
            // means a second resume, which throws IllegalStateException.
            if (i != 0) {
                if (i == 1) {
                    AppSettings.resumeDispatched(ContinuationUtils.intercept(continuation), ResultMapper.unwrap(obj));
                    return;
                } else {
                    CallbackDispatcher.throwIllegalState("Already resumed");
                    return;
                }
            }
        } while (!DECISION_UPDATER.compareAndSet(this, 0, 2));
    }
}
