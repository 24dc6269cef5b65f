/*
 * Reads Remote Config values by key from the FirebaseRemoteConfig singleton.
 */
package unnamed;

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
}
