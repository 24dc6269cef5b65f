/*
 * Coroutine whose body continuation is built from a two-argument function at construction but
 * started only when onStartInternal runs. Starting intercepts that continuation and dispatches a
 * resume with Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ContextCoroutine extends CoroutineBase {
    public final Continuation2 completion;

    public ContextCoroutine(CoroutineContext coroutineContext, Function2 function2) {
        super(coroutineContext, false);
        this.completion = IntrinsicsHelper.createCoroutine(this, this, function2);
    }

    @Override
    public final void onStartInternal() {
        Continuation2 completion = this.completion;
        try {
            Continuation2 intercepted = IntrinsicsHelper.intercepted(completion);
            ResultCompanion companion = ResultHolder.COMPANION;
            AppSettings.resumeDispatched(intercepted, Unit.INSTANCE);
        } catch (Throwable e) {
            ResultCompanion companion = ResultHolder.COMPANION;
            resumeWith(new ResultFailure(e));
            throw e;
        }
    }
}
