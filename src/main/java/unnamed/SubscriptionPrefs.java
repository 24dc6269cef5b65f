/*
 * The SUBSCRIPTION_52_PREFS store of the offer dialog that records when it was shown
 * (KEY_SHOWN_ONCE, KEY_SHOWN_DATE).
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class SubscriptionPrefs {
    private static final SubscriptionPrefs INSTANCE = new SubscriptionPrefs();

    public static SubscriptionPrefs instance() {
        return INSTANCE;
    }

    /** Stores the flag; commit writes at once, otherwise the write is queued. */
    public final void putFlag(Context context, String key, boolean value, boolean commit) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SUBSCRIPTION_52_PREFS", 0).edit().putBoolean(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
