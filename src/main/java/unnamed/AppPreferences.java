package unnamed;

import android.content.Context;

/**
 * The MS-Connect switches, kept in the MS_CONNECT_PREFERENCES file that MSDictApp.setUp writes.
 */
public final class AppPreferences {
    public static final AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    public final boolean isEnabled(Context context, String key) {
        return context.getSharedPreferences("MS_CONNECT_PREFERENCES", 0).getBoolean(key, false);
    }
}
