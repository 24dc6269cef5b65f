/*
 * The app's soft checks and error reports: a failed check or a reported throwable is logged with
 * its stack, and the caller goes on.
 */
package unnamed;

import android.util.Log;

public final class Preconditions3 {
    private static final String TAG = "Preconditions";

    private Preconditions3() {
    }

    /**
     * Returns the condition, after logging the caller's stack when it is false.
     */
    public static boolean checkCondition(boolean condition) {
        if (!condition) {
            Log.e(TAG, "Check failed", new Throwable());
        }
        return condition;
    }

    public static void reportThrowable(Throwable throwable) {
        Log.e(TAG, "Reported", throwable);
    }
}
