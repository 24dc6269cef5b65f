/*
 * Tester overrides for remote settings (subscription SKUs, the subscription option, the yearly
 * saving), kept in the private "debug_overrides" preferences. They apply only while that store's
 * "enabled" flag is on; until then AppSettings reads the remote values.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class DebugOverrides {
    private DebugOverrides() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("debug_overrides", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(Context context) {
        return prefs(context).getBoolean("enabled", false);
    }

    /**
     * The override stored under key, or null when there is none.
     */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
