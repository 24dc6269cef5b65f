package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads a purchase value stored as text in the app's default preferences; null when unset.
 */
public final class PurchaseInfo {
    public static String getValue(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
