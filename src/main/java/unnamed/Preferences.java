package unnamed;

import android.content.Context;

/**
 * The redeem flags, kept in the REDEEM_PREFS file (KEY_REDEEM_REGISTERED,
 * KEY_ARE_REDEEM_FILES_CLEARED).
 */
public final class Preferences {
    public static final Preferences instance = new Preferences();

    public static Preferences getInstance() {
        return instance;
    }

    public final boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences("REDEEM_PREFS", 0).getBoolean(key, false);
    }

    /**
     * True when a verified store purchase was recorded earlier: BillingManager.onPurchasesUpdated
     * sets KEY_IN_APP_PURCHASED in PREFS_FILE_OPEN_ADS after one.
     */
    public static boolean hasLegacyPurchase(Context context) {
        return context.getSharedPreferences("PREFS_FILE_OPEN_ADS", 0).getBoolean("KEY_IN_APP_PURCHASED", false);
    }

    /**
     * True when MS-Connect is enabled: start-up writes MS_CONNECT_ENABLED in MS_CONNECT_PREFERENCES.
     */
    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("MS_CONNECT_PREFERENCES", 0).getBoolean("MS_CONNECT_ENABLED", false);
    }
}
