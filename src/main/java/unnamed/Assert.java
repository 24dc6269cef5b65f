/*
 * The app's debug assertion: while enabled, a failed check is logged with the caller's stack; the
 * code goes on either way, as its callers expect (several handle the failed case right after the
 * check). Start-up turns it off.
 */
package unnamed;

import android.util.Log;

public final class Assert {
    private static final String TAG = "Assert";
    public static boolean enabled = true;

    private Assert() {
    }

    public static void check(boolean condition) {
        if (enabled && !condition) {
            Log.e(TAG, "Assertion failed", new Throwable());
        }
    }
}
