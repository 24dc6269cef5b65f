/*
 * What a BaseActivity3 does when the framework's own create or destroy step throws: the failure
 * is logged under the activity's name (the throwable itself is reported by the caller).
 */
package unnamed;

import android.app.Activity;
import android.util.Log;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void handleFailure(Activity activity) {
        Log.w("ActivityUtils", "Lifecycle step failed in " + activity.getClass().getName());
    }
}
