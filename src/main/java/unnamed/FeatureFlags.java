/*
 * Reads Remote Config values by key from the FirebaseRemoteConfig singleton, and tells whether the
 * tap-to-translate feature is allowed on this install.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public abstract class FeatureFlags {

    public static boolean getBoolean2(String str) {
        return FirebaseRemoteConfig.getInstance().getBoolean(str);
    }

    /**
     * The long is narrowed by cast and keeps only its low 32 bits, so 4294967297 becomes 1.
     */
    public static int getInt(String str) {
        return (int) FirebaseRemoteConfig.getInstance().getLong(str);
    }

    public static String getString2(String str) {
        return FirebaseRemoteConfig.getInstance().getString(str);
    }

    /**
     * Tap to translate is allowed unless the stored PREFS_KEY_ALLOWED flag says otherwise.
     */
    public static boolean isFeatureTwoEnabled(Context context) {
        return AppPrefs.getPrefs(context).getBoolean("PREFS_KEY_ALLOWED", true);
    }
}
