/*
 * Resumes a continuation on the running thread when a dispatcher runs this task. run installs the
 * continuation's thread context, reads the subclass's state, and resumes with a cancellation
 * failure, with the exception held in the state, or with the successful result. Subclasses supply
 * getState and getDelegate, which run requires to be a DispatchedContinuation. The
 * getExceptionOrNull, getSuccessfulResult and onCancellation hooks decide how that state is read.
 * Anything thrown along the way ends in handleFatalException.
 */
package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public abstract class DispatchedTask extends SchedulerTask {

    /**
     * Values 1 and 2 make run check the context element under KeyHandler.TYPE_10 before resuming;
     * other values skip that check.
     */
    public int resumeMode;

    public DispatchedTask(int resumeMode) {
        super(0L, false);
        this.resumeMode = resumeMode;
    }

    public void onCancellation(CancellationException cause) {
    }


    public abstract Continuation2 getDelegate();


    public abstract Object getState();

    /**
     * A state that is a ThrowableHolder yields its cause; any other state, null included, yields
     * null and counts as success in run.
     */
    public Throwable getExceptionOrNull(Object state) {
        ThrowableHolder threadLocalTermMap;
        threadLocalTermMap = (state instanceof ThrowableHolder) ? (ThrowableHolder) state : null;
        if (threadLocalTermMap != null) {
            return threadLocalTermMap.cause;
        }
        return null;
    }

    public Object getSuccessfulResult(Object state) {
        return state;
    }

    /**
     * Wraps the failure in CoroutinesInternalError and passes it to handleCoroutineException with
     * the delegate's context.
     */
    public final void handleFatalException(Throwable exception) {
        CoroutineExceptionHandlerKt.handleCoroutineException(new CoroutinesInternalError("Fatal exception in coroutines machinery for " + this + ". " + "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", exception), getDelegate().getContext());
    }

    @Override
    public final void run() {
        try {
            Continuation2 maybeCaughtContinuation = getDelegate();
            DispatchedContinuation dispatchedContinuation = (DispatchedContinuation) maybeCaughtContinuation;
            Continuation2 continuation = dispatchedContinuation.continuation;
            Object state = dispatchedContinuation.countOrElement;
            CoroutineContext updateThreadContext = continuation.getContext();
            Object oldValue = ThreadContextKt.updateThreadContext(updateThreadContext, state);
            SharedFlow sharedFlow = null;
            // An UndispatchedCoroutine only comes back when thread elements were installed; its
            // clearThreadContext result then decides whether the context is restored here.
            UndispatchedCoroutine logger = oldValue != ThreadContextKt.NO_THREAD_ELEMENTS ? CoroutineContextKt.updateUndispatchedCompletion(continuation, updateThreadContext, oldValue) : null;
            try {
                CoroutineContext context = continuation.getContext();
                Object taskState = getState();
                Throwable exception = getExceptionOrNull(taskState);
                // A failed state skips the cancellation check, so its own exception wins over a
                // cancelled context.
                if (exception == null) {
                    int i = this.resumeMode;
                    // only the cancellable resume modes look at the job
                    if (i == 1 || i == 2) {
                        sharedFlow = (SharedFlow) context.get(KeyHandler.TYPE_10);
                    }
                }
                // With mode 1 or 2 and an inactive element, even a successful state resumes as a
                // failure carrying the element's CancellationException.
                if (sharedFlow != null && !sharedFlow.isActive()) {
                    CancellationException cause = sharedFlow.getCancellationException();
                    onCancellation(cause);
                    ResultCompanion companion = Result.Companion;
                    continuation.resumeWith(ResultKt.createFailure(cause));
                } else if (exception != null) {
                    ResultCompanion companion = Result.Companion;
                    continuation.resumeWith(new ResultFailure(exception));
                } else {
                    ResultCompanion companion = Result.Companion;
                    continuation.resumeWith(getSuccessfulResult(taskState));
                }
                Unit unit = Unit.INSTANCE;
            } catch (Throwable failure) {
                // The context is restored before rethrowing unless clearThreadContext returns
                // false, in which case that completion is left to restore it.
                if (logger == null || logger.clearThreadContext()) {
                    ThreadContextKt.restoreThreadContext(updateThreadContext, oldValue);
                }
                throw failure;
            }
            if (logger != null && !logger.clearThreadContext()) {
                return;
            }
            ThreadContextKt.restoreThreadContext(updateThreadContext, oldValue);
        } catch (Throwable fatal) {
            handleFatalException(fatal);
        }
    }
}
