/*
 * Helpers for creating, intercepting and starting coroutines from a two-argument suspend function.
 * Creation and start both pick a restricted continuation type when the completion's context is
 * EmptyCoroutineContext and a context-carrying type otherwise. Creation prefers the function's own
 * create method when the function is a BaseContinuationImpl. Start invokes the function directly
 * with the wrapped completion.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public class CoroutineHelper {
    public static Continuation createCoroutine(Continuation receiver, Continuation completion, Function2 function2) {
        function2.getClass();
        if (function2 instanceof BaseContinuationImpl) {
            // The function creates its own continuation for the given receiver and completion, so
            // no wrapper object is made.
            return ((BaseContinuationImpl) function2).create(receiver, completion);
        }
        CoroutineContext context = completion.getContext();
        if (context == EmptyCoroutineContext.INSTANCE) {
            return new RestrictedSuspendFunctionCall(completion, receiver, function2);
        }
        return new SuspendFunctionCall(completion, context, function2, receiver);
    }

    public static Continuation interceptContinuation(Continuation continuation) {
        Continuation intercepted;
        continuation.getClass();
        ContinuationImpl continuationImpl = continuation instanceof ContinuationImpl ? (ContinuationImpl) continuation : null;
        // The continuation itself is returned when it is not a ContinuationImpl or when
        // intercepted() gives null.
        return (continuationImpl == null || (intercepted = continuationImpl.intercepted()) == null) ? continuation : intercepted;
    }

    public static Object startCoroutine(Function2 function2, Object obj, Continuation completion) {
        BaseContinuationImpl wrapper;
        function2.getClass();
        completion.getClass();
        CoroutineContext context = completion.getContext();
        if (context == EmptyCoroutineContext.INSTANCE) {
            wrapper = new RestrictedContinuationWrapper(completion);
        } else {
            wrapper = new ContinuationWrapper(completion, context);
        }
        // The arity is checked as 2 before the direct invoke, which passes obj and the wrapper as
        // the two arguments and returns whatever invoke returns.
        FunctionArity.check(2, function2);
        return function2.invoke(obj, wrapper);
    }
}
