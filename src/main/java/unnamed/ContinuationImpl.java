/*
 * Base continuation that carries a coroutine context and lazily caches the continuation produced
 * by the context's ContinuationInterceptor. intercepted() fills the cache once.
 * releaseIntercepted() hands the cached continuation back and replaces it with
 * CompletedContinuation.INSTANCE, so later calls to intercepted() return that marker instead of
 * intercepting again.
 */
package unnamed;

import java.util.Objects;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public abstract class ContinuationImpl extends SuspendLambda {
    private final CoroutineContext _context;
    private transient Continuation2 intercepted;

    public ContinuationImpl(Continuation2 completion) {
        // The context is taken from completion; a null completion leaves it null, and getContext
        // then throws NullPointerException.
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext coroutineContext = this._context;
        Objects.requireNonNull(coroutineContext);
        return coroutineContext;
    }

    public final Continuation2 intercepted() {
        Continuation2 intercepted = this.intercepted;
        if (intercepted == null) {
            ContinuationInterceptor interceptor = (ContinuationInterceptor) getContext().get(ContinuationInterceptor.Key);
            // Without an interceptor, or when it returns null, this continuation caches itself.
            if (interceptor == null || (intercepted = interceptor.interceptContinuation(this)) == null) {
                intercepted = this;
            }
            this.intercepted = intercepted;
        }
        return intercepted;
    }

    @Override
    public void releaseIntercepted() {
        Continuation2 intercepted = this.intercepted;
        // Only a wrapper distinct from this came from the interceptor, so only that one is
        // released.
        if (intercepted != null && intercepted != this) {
            ((ContinuationInterceptor) getContext().get(ContinuationInterceptor.Key)).releaseInterceptedContinuation(intercepted);
        }
        this.intercepted = CompletedContinuation.INSTANCE;
    }

    public ContinuationImpl(Continuation2 completion, CoroutineContext coroutineContext) {
        super(completion);
        this._context = coroutineContext;
    }
}
