/*
 * The app's debug assertion: while enabled, a failed check is logged with the caller's stack; the
 * code goes on either way, as its callers expect (several handle the failed case right after the
 * check). log writes a debug line while enabled. Start-up turns it off.
 */
package unnamed;

import android.util.Log;

public final class Assert {
    private static final String TAG = "Assert";
    public static boolean enabled = true;

    private Assert() {
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    public static void check(boolean condition) {
        if (enabled && !condition) {
            Log.e(TAG, "Assertion failed", new Throwable());
        }
    }
}
