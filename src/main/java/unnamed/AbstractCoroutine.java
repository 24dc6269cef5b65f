/*
 * Base for a coroutine that is both a Job and the continuation of its own body. The constructor
 * links it to the parent Job and stores a context that includes itself. resumeWith turns a result
 * or failure into a completion state, and onCompletionInternal passes the outcome to onCancelled
 * or Z. a0 starts the body in one of four ways chosen by the CoroutineStart ordinal.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public abstract class AbstractCoroutine extends JobSupport implements Continuation, CoroutineScope {
    public final CoroutineContext context;

    public AbstractCoroutine(CoroutineContext parentContext, boolean initParentJob) {
        super(initParentJob);
        // The parent link is made first, from the Job stored under KeyHandler.TYPE_10 in the
        // parent context.
        initParentJob((Job) parentContext.get(KeyHandler.TYPE_10));
        context = parentContext.plus(this);
    }

    @Override
    public final String cancellationExceptionMessage() {
        return getClass().getSimpleName().concat(" was cancelled");
    }

    @Override
    public final CoroutineContext getCoroutineContext() {return getContext();}

    @Override
    public final void handleOnCompletionException(CancelCause cause) {
        ExceptionHandling.handleCoroutineException(cause, context);
    }

    @Override
    public final CoroutineContext getContext() {return context;}

    @Override
    public final void onCompletionInternal(Object state) {
        if (state instanceof ThrowableHolder) {
            ThrowableHolder holder = (ThrowableHolder) state;
            // A failed completion reports the cause and whether HANDLED was set on the holder; any
            // other state is treated as the successful value.
            onCancelled(holder.cause, ThrowableHolder.HANDLED.get(holder) != 0);
        } else {
            Z(state);
        }
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable exception;
        Object holder;
        {
            Object r = result;
            exception = Result.exceptionOrNull(r);
            // A failure is wrapped as a ThrowableHolder not yet marked handled, and a success
            // passes through as it is.
            holder = exception != null ? new ThrowableHolder(exception, false) : r;
        }
        Object state = makeCompletingOnce(holder);
        // While children are still running, completion finishes later, so afterCompletion is not
        // called yet.
        if (state == JobStates.COMPLETING_WAITING_CHILDREN) return;
        afterCompletion(state);
    }

    public void onCancelled(Throwable cause, boolean handled) {}
    public void Z(Object value) {}

    public final void a0(CoroutineStart start,
            AbstractCoroutine receiver, Function2 block) {
        switch (start.ordinal()) { case 0:
            MiscUtils.startCoroutineCatching(block, receiver, this);
            break;
        case 1:
            break;
        case 2:
            // Ordinal 2 creates the coroutine, passes it through its interceptor and resumes it
            // with Unit.
            Continuation continuation = CoroutineIntrinsics.interceptContinuation(
                    CoroutineIntrinsics.createCoroutine(receiver, this, block));
            Object result;
            {
                Unit value = Unit.INSTANCE;
                ResultCompanion companion = Result.Companion;
                result = value;
            }
            continuation.resumeWith(result);
            break;
        case 3:
            Object result2;
            try {
                CoroutineContext context = this.context;
                // Ordinal 3 runs the body on the calling thread with this context installed, and
                // restores the previous thread state even if the body throws.
                Object oldValue = ThreadContexts.updateThreadContext(context, null);
                try {
                    if (!(block instanceof SuspendLambdaBase)) {
                        result2 = CoroutineIntrinsics.startCoroutine(block, receiver, this);
                    } else {TypeChecks.checkFunctionArity(2, block);
                        result2 = block.invoke(receiver, this);
                    }
                } finally {
                    ThreadContexts.restoreThreadContext(context, oldValue); }
            } catch (Throwable e) {
                ResultCompanion companion = Result.Companion;
                resumeWith(new ResultFailure(e));
                return; }
            // A value returned without suspending completes the coroutine at once; a suspended
            // body completes later through resumeWith.
            if (result2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                ResultCompanion companion = Result.Companion;
                resumeWith(result2);
            }
            break;
        default: throw new UncheckedException(0);
        }
    }
}
