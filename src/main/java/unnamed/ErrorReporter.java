/*
 * A fault found while building an article tree is raised as a RuntimeException carrying its text
 * ("misplaced data", "Unexpected" ...); ErrorHandler.isUnrecoverable matches those texts and has the
 * cache index rebuilt. A Throwable handed in is only logged. A background task marks, per thread,
 * while its payload runs (DictionaryUpdateTask clears the mark before it reports a failure).
 */
package unnamed;

import android.util.Log;

public final class ErrorReporter {
    private static final ThreadLocal<Boolean> taskRunning = new ThreadLocal<>();

    private ErrorReporter() {
    }

    public static void report(String message) {
        throw new RuntimeException(message);
    }

    public static void report(Throwable throwable) {
        Log.e("ErrorReporter", "reported", throwable);
    }

    public static void setTaskRunning(boolean running) {
        taskRunning.set(running);
    }
}
