/*
 * The free daily word limit (remote flag "limit_words_use") for users without the paid edition.
 * The words left today are kept in WORD_COUNTER_PREFS (the file MSBackupAgent backs up), one
 * count while the trial days run (before the change day) and one after; both are refilled each
 * day from the remote values limit_words_before_change_day and limit_words_after_change_day.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenlerel.msdict.registration.MSBackupAgent;
import com.fenlerel.msdict.viewer.MSDictApp;

public final class ResourceUtils {
    private static final String KEY_BEFORE = "PREFS_KEY_WORDS_BEFORE_CHANGE_DAY_COUNT";
    private static final String KEY_AFTER = "PREFS_KEY_WORDS_AFTER_CHANGE_DAY_COUNT";
    private static final String KEY_DAY = "PREFS_KEY_WORDS_COUNT_DAY";

    private ResourceUtils() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("WORD_COUNTER_PREFS", Context.MODE_PRIVATE);
    }

    /** The trial days left until the change day, after which the smaller allowance holds. */
    public static int getRemainingDays(Context context) {
        return WotdDataFetcher.trialDaysLeft(context);
    }

    public static boolean isBeforeChangeDay(Context context) {
        return getRemainingDays(context) > 0;
    }

    /** The limit applies: the remote flag is on and the edition is not paid. */
    public static boolean shouldShowWordCounter(Context context) {
        return AppSettings.isWordLimitEnabled() && !MSDictApp.isPremium(context);
    }

    /**
     * Called before a word's article opens: counts the word against today's allowance and gives
     * true, so that the word-counter dialog shows instead, when none is left.
     */
    public static boolean shouldShowWordCounter(Context context, String word) {
        if (!shouldShowWordCounter(context)) {
            return false;
        }
        SharedPreferences prefs = getPrefs(context);
        int today = AppHelper.currentDayNumber();
        if (prefs.getInt(KEY_DAY, -1) != today) {
            prefs.edit().putInt(KEY_DAY, today)
                    .putInt(KEY_BEFORE, FeatureFlags.getInt("limit_words_before_change_day"))
                    .putInt(KEY_AFTER, FeatureFlags.getInt("limit_words_after_change_day"))
                    .apply();
        }
        String key = isBeforeChangeDay(context) ? KEY_BEFORE : KEY_AFTER;
        int left = prefs.getInt(key, 0);
        if (left <= 0) {
            return true;
        }
        prefs.edit().putInt(key, left - 1).apply();
        MSBackupAgent.requestBackup(context);
        return false;
    }
}
