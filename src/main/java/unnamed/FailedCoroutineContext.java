/*
 * CoroutineContext wrapper that stores a Throwable next to a delegate context and forwards fold,
 * get, minusKey and plus to that delegate unchanged. Lookups behave exactly as on the wrapped
 * context. minusKey and plus return the delegate's result, so the derived context no longer
 * carries the stored error.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class FailedCoroutineContext implements CoroutineContext {
    public final CoroutineContext context;
    public final Throwable error;

    public FailedCoroutineContext(Throwable error, CoroutineContext context) {
        this.context = context;
        this.error = error;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.context.get(key);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.context.minusKey(key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }
}
