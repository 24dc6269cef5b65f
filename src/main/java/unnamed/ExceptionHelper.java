/*
 * Accumulates errors in a shared AtomicReference without locks and lets one caller close it off.
 * addThrowable combines each new error with any existing one into a CompositeException.
 * terminateAndGet swaps in the NO_FURTHER_EXCEPTIONS marker, so later additions are refused.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class ExceptionHelper {
    public static final StacklessException NO_FURTHER_EXCEPTIONS;

    static {
        NO_FURTHER_EXCEPTIONS = new StacklessException("No further exceptions");
    }

    public static boolean addThrowable(AtomicReference<Throwable> atomicReference, Throwable throwable) {
        while (true) {
            Throwable throwable2;
            Throwable throwable3 = throwable2 = atomicReference.get();
            if (throwable3 == NO_FURTHER_EXCEPTIONS) {
                break;
            }
            // Null then A gives A; adding B next gives CompositeException(A, B).
            Throwable throwable4 = throwable3 == null ? throwable : new CompositeException(throwable3, throwable);
            do {
                if (atomicReference.compareAndSet(throwable3, throwable4)) {
                    return true;
                }
                // The inner loop retries the same combined value only while the reference still
                // holds what it was built from; any other change sends control to the outer loop
                // to rebuild from the new contents.
                throwable3 = atomicReference.get();
            } while (throwable3 == throwable2);
        }
        // Reached only once the reference holds the marker, so the error was not recorded.
        return false;
    }

    public static Throwable terminateAndGet(AtomicReference<Throwable> atomicReference) {
        Throwable throwable;
        Throwable throwable2 = throwable = atomicReference.get();
        if (throwable != NO_FURTHER_EXCEPTIONS) {
            // Returns whatever had accumulated, possibly null, and leaves the marker in place.
            return atomicReference.getAndSet(NO_FURTHER_EXCEPTIONS);
        }
        return throwable2;
    }

    public static RuntimeException wrapAsRuntime(Throwable throwable) {
        // Errors are rethrown, runtime exceptions pass through unchanged, and checked exceptions
        // are wrapped.
        if (throwable instanceof Error) {
            throw (Error)throwable;
        }
        if (throwable instanceof RuntimeException) {
            return (RuntimeException)throwable;
        }
        return new RuntimeException(throwable);
    }
}
