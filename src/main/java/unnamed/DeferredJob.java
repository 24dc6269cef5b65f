/*
 * A job that can be awaited for its result. Both methods read the job state and treat anything
 * that is not an UnwrappedValue as final: a FailedState throws its cause, and any other state is
 * unboxed into the value.
 */
package unnamed;

public final class DeferredJob extends JobSupport implements Awaitable {
    public DeferredJob(boolean active) {
        super(active);
    }

    /**
     * Loops until it can either return a final result or suspend on an AwaitContinuation
     * registered for completion. When the result is only the suspension marker, the value arrives
     * later through the continuation.
     */
    public final Object awaitInternal(Continuation continuation) {
        try {
            Object result;
            while (true) {
                Object state = getState();
                if (!(state instanceof UnwrappedValue)) {
                    if (state instanceof FailedState) {
                        throw ((FailedState) state).cause;
                    }
                    result = StateHelpers.unwrapBoxed(state);
                    break;
                }
                // A negative start result means the state changed concurrently, so the loop reads
                // the state again before deciding.
                if (startInternal(state) < 0) {
                    continue;
                }
                // The completion handler resumes this continuation. On cancellation, the handle
                // from asResult is passed to HandleCallback so the registration can be released.
                AwaitContinuation cont = new AwaitContinuation(CoroutineHelper.interceptContinuation(continuation), this);
                cont.initCancellability();
                CompletionHandle handle = MiscUtils2.asResult(this, true, new AwaitCompletionHandler(cont));
                cont.invokeOnCancellation(new HandleCallback(handle, 2));
                result = cont.getResult();
                CoroutineStatus suspended = CoroutineStatus.COROUTINE_SUSPENDED;
                break;
            }
            CoroutineStatus suspended = CoroutineStatus.COROUTINE_SUSPENDED;
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override // unnamed.Awaitable
    public final Object getCompletedValue() {
        try {
            Object state = getState();
            if (!(state instanceof UnwrappedValue)) {
                if (state instanceof FailedState) {
                    throw ((FailedState) state).cause;
                }
                return StateHelpers.unwrapBoxed(state);
            }
            // Calling this before completion is a precondition failure and ends in an exception
            // rather than a null return.
            CallbackDispatcher.throwIllegalState("This job has not completed yet");
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets checked causes escape unchanged. The RuntimeException return
        // type exists only so callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
