/*
 * The app's debug assertion: a failed check is logged with the caller's stack and the code goes on,
 * as its callers expect (several handle the failed case right after the check).
 */
package unnamed;

import android.util.Log;

public final class Assert {
    private static final String TAG = "Assert";

    private Assert() {
    }

    public static void check(boolean condition) {
        if (!condition) {
            Log.e(TAG, "Assertion failed", new Throwable());
        }
    }
}
