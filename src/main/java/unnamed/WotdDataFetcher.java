/*
 * Static helpers for showing a word-of-the-day article, for tracking the trial period and for
 * the licence check, plus a reflective provider constructor. `loadArticle` resets the retry
 * counter and then either picks an article at once or registers an observer that waits for the
 * dictionary engine to load.
 * `loadNextArticle` picks an entry, builds its article url, and shows it, retries, or waits for an
 * asynchronous cache check. Trial state lives in the "TRIAL_PREFS" preferences: `initPrefs` seeds
 * each key once, and `trialDaysLeft` reads and rewrites them on every call, requesting a backup
 * after writes.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.fenlerel.msdict.registration.MSBackupAgent;
import com.fenlerel.msdict.viewer.MSDictApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.ServiceConfigurationError;

public abstract class WotdDataFetcher {

    public static KeyHandler instance;
    /**
     * Shared by `loadArticle` and `loadNextArticle` across calls. `loadArticle` sets it to 1 and
     * each retry increments it while it is below 10. That allows at most 9 retries per
     * `loadArticle` call.
     */
    public static int retryCount;
    public static final byte[] BASE64_CHARS = new byte[]{
            65, 66, 67, 68, 69, 70, 71, 72,
            73, 74, 75, 76, 77, 78, 79, 80,
            81, 82, 83, 84, 85, 86, 87, 88,
            89, 90, 97, 98, 99, 100, 101, 102,
            103, 104, 105, 106, 107, 108,
            109, 110, 111, 112, 113, 114,
            115, 116, 117, 118, 119, 120,
            121, 122, 48, 49, 50, 51, 52,
            53, 54, 55, 56, 57, 45, 95
    };

    public abstract List resolve(String serviceId, List candidates);

    /**
     * Checks that `c` is a subtype of `c2`, then calls its public no-argument constructor. Any
     * `Exception`, including the `ClassCastException` from `asSubclass` or a missing constructor,
     * is rethrown as `ServiceConfigurationError` with the original as its cause.
     */
    public static Object newProvider(Class c, Class c2) {
        try {
            return c.asSubclass(c2).getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception th) {
            throw new ServiceConfigurationError(CommonUtils.appendClassName(c, new StringBuilder("Provider "), " could not be instantiated."), th);
        }
    }

    /**
     * With an empty word list, the cyclic branch throws `ArithmeticException` from `%` and the
     * random branch throws `IllegalArgumentException` from `nextInt`.
     */
    public static void loadNextArticle(ArticleDisplayCallback caller, Context context, int position, boolean cyclic) {
        ArrayList entries = WordOfTheDay.getInstance(context).words;
        int anInt;
        if (cyclic) {
            // Java's `%` keeps the sign of the dividend, so a negative remainder is shifted into
            // range. Example: position 2, wordCount 5, size 4 gives -3 % 4 = -3, and adding 4
            // gives index 1.
            anInt = (position - WordOfTheDay.getInstance(context).wordCount) % entries.size();
            if (anInt < 0) {
                anInt += entries.size();
            }
        }
        else {
            anInt = new Random().nextInt(entries.size());
        }

        WotdEntry entry = (WotdEntry) entries.get(anInt);
        caller.onWordChosen(entry);
        DictionaryInfo[] dictList = ((MSDictEngine) MSDictEngine2.getInstance(context).state).loadDictionaryList();
        String searchFloat = entry.word;
        String dictFileName = AppSettings.resolveSelectedText(context, dictList);
        String url;
        // The url is built only when the selected dictionary is the one the engine has open.
        // Otherwise an empty url is passed on to the cache and validity checks.
        if (dictFileName.equals(((MSDictEngine) MSDictEngine2.getInstance(context).state).getCurrentDictName())) {
            url = StringFormatter.concat3(dictFileName, "?article&open&txt=", searchFloat);
        } else {
            url = "";
        }

        // A cached but invalid article triggers another pick with the same arguments. In
        // non-cyclic mode that draws a new random entry. An uncached url is checked
        // asynchronously, and `ArticleReadyCallback` carries the same arguments for the follow-up.
        if (MSDictEngine2.isWordCached(context, url)) {
            if (AppSettings.isWordAllowed(context, url)) {
                caller.showArticle(url);
                return;
            }
            // retry, at most 10 times
            int i = retryCount;
            if (i < 10) {
                i++;
                retryCount = i;
                loadNextArticle(caller, context, position, cyclic);
            }
            return;
        }
        AppSettings.checkWordCached(context, url, new ArticleReadyCallback(caller, context, position, cyclic));
    }


    /** The word-of-the-day position of a day: whole local days since the epoch. */
    public static int localDay(Calendar day) {
        return (int) ((day.getTimeInMillis() + day.get(Calendar.ZONE_OFFSET) + day.get(Calendar.DST_OFFSET)) / 86400000L);
    }

    /**
     * The observer's fields are filled before `addListener`, so they are set by the time the
     * engine notifies it.
     */
    public static void loadArticle(ArticleDisplayCallback caller, Context context, int position, boolean cyclic) {
        retryCount = 1;
        if (((MSDictEngine) MSDictEngine2.getInstance(context).state).isLoaded()) {
            loadNextArticle(caller, context, position, cyclic);
            return;
        }
        MSDictEngine2 dictEngine = MSDictEngine2.getInstance(context);
        String dictFileName = AppSettings.resolveSelectedText(context, ((MSDictEngine) dictEngine.state).loadDictionaryList());
        // Kind 1 picks the article with these arguments once the engine has finished opening it.
        DictCallback observer = new DictCallback(dictFileName);
        observer.owner = caller;
        observer.context = context;
        observer.errorCode = position;
        observer.succeeded = cyclic;
        dictEngine.addListener(observer);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("TRIAL_PREFS", 0);
    }

    /**
     * Returns -1 for a premium engine. Otherwise the base value is the engine's trial length
     * minus the days since FIRST_DAY, clamped at 0. A missing FIRST_DAY (-1), or one later than
     * today, gives 0.
     */
    public static int trialDaysLeft(final Context context) {
        int firstDay = getPrefs(context).getInt("FIRST_DAY", -1);
        if (!MSDictEngine2.getInstance(context).isPremium()) {
            int currentDayNumber = AppHelper.currentDayNumber();
            int retval = 0;
            if (firstDay >= 0 && currentDayNumber >= firstDay) {
                retval = MSDictEngine2.getInstance(context).getCacheDays() - (currentDayNumber - firstDay);
            }
            if (retval < 0) {
                retval = 0;
            }

            // Once the trial reaches 0, FIRST_DAY is reset to -1 with a synchronous commit. Every
            // later call then also computes 0, until FIRST_DAY is written again.
            if (retval == 0 && getPrefs(context).getInt("FIRST_DAY", -1) != -1) {
                SharedPreferences.Editor editor = getPrefs(context).edit();
                editor.putInt("FIRST_DAY", -1);
                editor.commit();

                MSBackupAgent.requestBackup(context);
            }

            final int dayNumber = AppHelper.currentDayNumber();
            int dayLeft = retval;
            if (dayLeft > 0) {
                int storedDayNumber = getPrefs(context).getInt("PREVIOUS_ACTIVE_DAY", 0);
                retval = getPrefs(context).getInt("TRIAL_DAYS_LEFT", 0);
                // Reconciles the base value with the stored count. If today is earlier than the
                // last active day, the result is the stored count minus 1. If the base exceeds the
                // stored count, the days since the last active day are subtracted from the stored
                // count. Example: base 10, stored 7, last day 100, today 102 gives 5.
                if (dayNumber < storedDayNumber) {
                    dayLeft = retval - 1;
                } else if (dayLeft > retval) {
                    dayLeft = dayNumber != storedDayNumber ? retval - (dayNumber - storedDayNumber) : retval;
                }

                SharedPreferences.Editor editor = getPrefs(context).edit();
                editor.putInt("PREVIOUS_ACTIVE_DAY", dayNumber);
                editor.apply();

                editor = getPrefs(context).edit();
                editor.putInt("TRIAL_DAYS_LEFT", dayLeft);
                editor.apply();

                MSBackupAgent.requestBackup(context);
                return dayLeft;
            } else if (dayLeft < 0) {
                return 0;
            } else {
                return dayLeft;
            }
        } else {
            return -1;
        }


    }

    /**
     * Returns true only when the redeem store is not enabled and exactly 0 days
     * remain. A premium engine yields -1, which is not treated as expired.
     */
    public static boolean isTrialExpired(BaseActivity2 activity) {
        EncryptedIdStore store = EncryptedIdStore.instance;
        if (store.isEnabled()) {
            return false;
        } else {
            return trialDaysLeft(activity) == 0;
        }
    }

    /**
     * Each key is written only when absent, so repeated calls change nothing once all four exist.
     * INSTALL_DAY stores 0 as unset. It copies FIRST_DAY, or falls back to today when
     * `trialDaysLeft` has already reset FIRST_DAY to -1.
     */
    public static void initPrefs(Context context) {
        int firstDay;
        if (!getPrefs(context).contains("FIRST_DAY")) {
            firstDay = AppHelper.currentDayNumber();
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putInt("FIRST_DAY", firstDay);
            editor.commit();
            MSBackupAgent.requestBackup(context);
        }
        int installDate = context.getSharedPreferences("TRIAL_PREFS", 0).getInt("INSTALL_DAY", 0);
        if (installDate == 0) {
            firstDay = context.getSharedPreferences("TRIAL_PREFS", 0).getInt("FIRST_DAY", -1);
            if (firstDay != -1) {
                int installDay = context.getSharedPreferences("TRIAL_PREFS", 0).getInt("FIRST_DAY", -1);
                SharedPreferences.Editor editor = getPrefs(context).edit();
                editor.putInt("INSTALL_DAY", installDay);
                editor.commit();
                MSBackupAgent.requestBackup(context);
            } else {
                firstDay = AppHelper.currentDayNumber();
                SharedPreferences.Editor editor = getPrefs(context).edit();
                editor.putInt("INSTALL_DAY", firstDay);
                editor.commit();
                MSBackupAgent.requestBackup(context);
            }
        }
        if (!context.getSharedPreferences("TRIAL_PREFS", 0).contains("PREVIOUS_ACTIVE_DAY")) {
            int today = AppHelper.currentDayNumber();
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putInt("PREVIOUS_ACTIVE_DAY", today);
            editor.apply();
        }
        if (!context.getSharedPreferences("TRIAL_PREFS", 0).contains("TRIAL_DAYS_LEFT")) {
            int trialDaysLeft = MSDictEngine2.getInstance(context).getCacheDays();
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putInt("TRIAL_DAYS_LEFT", trialDaysLeft);
            editor.apply();
            MSBackupAgent.requestBackup(context);
        }
    }

    /**
     * A null context returns false at once.
     */
    public static boolean isLicensed(Context ctx) {
        if (ctx == null)
            return false;

        // Fills `info` by probing one fixed package. The license authorities are gathered only
        // when that package has the named exported activity. Among the providers it exports, only
        // authorities ending in ".license" are kept.
        VariantHolder cached = new VariantHolder(0, null, null);
        SmsTokenInfo info = ((SmsTokenInfo) cached.first);
        if (info == null) {
            info = new SmsTokenInfo();
            cached.first = info;

            info.count = -1;
            ContentResolver cr = ctx.getContentResolver();
            ArrayList<String> list = new ArrayList<String>();
            PackageManager pm = ctx.getPackageManager();

            try {
                PackageInfo value = pm.getPackageInfo("com.fenlerel.office", 0x0009);
                ActivityInfo[] activities = value.activities;
                if (activities != null) {
                    for (ActivityInfo aActivity : activities)
                        if (aActivity.exported && "com.fenlerel.office.GoPremium.GoPremium".equals(aActivity.name)) {
                            ProviderInfo[] values = value.providers;
                            if (values != null) {
                                for (ProviderInfo aValue : values) {
                                    if (aValue != null) {
                                        String authority = aValue.authority;
                                        if (authority != null && authority.endsWith(".license")) {
                                            list.add(aValue.authority);
                                        }
                                    }
                                }
                            }
                            break;
                        }

                }
            } catch (PackageManager.NameNotFoundException e) {
                // package not installed, nothing to query
            }

            for (String s : list) {
                int count;
                String re_auth = "content://" + s + "/";
                Cursor cursor = null;
                try {
                    cursor = cr.query(Uri.parse(re_auth), null, null, null, null);
                    // A reply counts only when it has exactly one column and its first value lies
                    // in 0 to 2. Anything else counts as -1. A `SecurityException` propagates to
                    // the caller, while other failures are logged and treated as -1.
                    if (cursor == null || !cursor.moveToFirst() || cursor.getColumnCount() != 1
                            || (count = cursor.getInt(0)) < 0 || count > 2) {
                        count = -1;
                    }
                } catch (SecurityException e) {
                    throw e;
                } catch (Throwable e) {
                    e.printStackTrace();
                    count = -1;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                // The strictly highest count wins and records its authority. On ties the earlier
                // authority is kept. When nothing is valid, the count ends at 0.
                if (count > info.count) {
                    info.count = count;
                    info.label = s;
                }
            }
            if (info.count == -1)
                info.count = 0;

            if (info.label != null) {
                try {
                    String aString = info.label;
                    // Strips the ".license" suffix, leaving the authority's prefix as the label.
                    info.label = aString.substring(0, aString.length() - ".license".length());
                } catch (Throwable th) {
                    info.label = null;
                }
            }
        }
        // Returns false whenever `NetworkStatus.handleOfferUninstall` returns true. Otherwise it
        // returns true only when billing is ready, the engine is loaded, and the app is either not
        // the paid edition or the "wordnet" variant without a purchase.
        boolean res = NetworkStatus.handleOfferUninstall(ctx);
        if (res) {
            return false;
        }

        boolean restore_mode = false;
        if (AppHelper.billingManager.clientServiceReady && ((MSDictEngine) MSDictEngine2.getInstance(ctx).state).isLoaded()) {
            restore_mode = !MSDictApp.isPaidEdition(ctx);
            if (MSDictApp.isPackageVariant(ctx, "wordnet") && !MSDictApp.isPurchased(ctx)) {
                restore_mode = true;
            }
        }
        return restore_mode;
    } // isLicensed(Context)
}
