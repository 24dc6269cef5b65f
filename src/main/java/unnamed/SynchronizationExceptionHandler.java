/*
 * Turns any exception that escapes a thread into a new thrown exception instead of letting it be
 * swallowed.
 */
package unnamed;

/**
 * Synchronization context's exception handler
 */
public final class SynchronizationExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        // The throwable goes through Context2.fromError, gets a fixed description, and is thrown
        // again as the resulting exception.
        throw Context2.fromError(th).withMessage("Uncaught exception in the SynchronizationContext. Re-thrown.").toException();
    }
}
