/*
 * Gathers app-wide helpers on one singleton: event logging through a lazily built FirebaseTracker
 * and random dictionary article selection. Every logging method goes through getAnalytics, which
 * creates the shared tracker on first use. Random article selection shares retryCount between
 * requestRandomArticle and pickRandomArticle, so requestRandomArticle resets it before each new
 * pick.
 */
package unnamed

import android.content.Context
import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.fenlerel.msdict.notifications.Notificator
import com.fenlerel.msdict.viewer.MSDictApp
import com.fenlerel.msdict.viewer.MainActivity
import java.security.InvalidParameterException
import java.util.Calendar
import java.util.Random

object AnalyticsLogger {

    /**
     * Array holding one endpoint URL.
     */
    val moreDictionariesUrls: Array<String> = arrayOf(
        "https://dictionaries.example/v3/more-dictionaries/"
    )

    /**
     * Filled lazily by getAnalytics and null until the first call that needs it.
     */
    @Volatile
    var analytics: FirebaseTracker? = null

    /**
     * The event name embeds kind, so kind "WOTD" logs "Notification_WOTD_Show" with no parameter.
     */
    @JvmStatic
    fun logNotificationShown(context: Context, kind: String) {
        val tracker = getAnalytics(context)
        (tracker as FirebaseTracker).trackEvent(context, "Notification_${kind}_Show", null)
    }

    /**
     * A null kind or reason is interpolated as the text "null", so kind "Bulk" with a null reason
     * gives "Notification_Bulk_Not_Shown_null".
     */
    @JvmStatic
    fun logNotificationNotShown(context: Context, kind: String?, reason: String?) {
        val tracker = getAnalytics(context)
        (tracker as FirebaseTracker).trackEvent(context, "Notification_${kind}_Not_Shown_${reason}", null)
    }

    @JvmStatic
    fun logNotificationOpened(context: MainActivity, action: String?) {
        // Any other action, including null, yields an empty kind, and the event becomes
        // "Notification__Open".
        val kind = when (action) {
            "com.fenlerel.msdict.intent.action.WOTD" -> {
                "WOTD"
            }
            "com.fenlerel.msdict.intent.action.BUY" -> {
                "Trial"
            }
            "com.fenlerel.msdict.intent.action.BULK_PROMO" -> {
                "Bulk"
            }
            "com.fenlerel.msdict.intent.action.PERSONAL_PROMO" -> {
                "Personal"
            }
            else -> ""
        }
        val tracker = getAnalytics(context)
        (tracker as FirebaseTracker).trackEvent(context, "Notification_${kind}_Open", null)
    }

    @JvmStatic
    fun logFirstGoPremium(context: MainActivity, param: Int) {
        // Enums.ordinal turns param into 0, 1 or 2 to pick the action value. Any other ordinal
        // throws InvalidParameterException before anything is logged.
        val value = when (Enums.ordinal(param)) {
            0 -> "display_go_premium"
            1 -> "start_trial"
            2 -> "subscribe_monthly"
            else -> throw InvalidParameterException("FirstGoPremiumParam not handled")
        }
        logFirebaseEvent(context, "first_go_premium", "action", value)
    }

    @JvmStatic
    fun logFirebaseEvent(
        fragmentActivity: FragmentActivity,
        name: String,
        param: String?,
        value: String?
    ) {
        // The tracker is obtained, and created if needed, even when the package check below fails
        // and nothing is logged.
        val tracker = getAnalytics(fragmentActivity) as FirebaseTracker
        if (MSDictApp.isOxfordPackage(fragmentActivity)) {
            // The single param/value pair goes straight to the underlying FirebaseAnalytics
            // instance rather than through trackEvent.
            val params = BundleHelper.createBundle(param, value)
            tracker.analytics.logEvent(name, params)
        }
    }

    @JvmStatic
    fun logEvent(context: Context, name: String?) {
        val tracker = getAnalytics(context) as FirebaseTracker
        tracker.trackEvent(context, name, null)
    }

    @JvmStatic
    fun logEventWithParam(context: Context, name: String?, param: String?) {
        val tracker = getAnalytics(context) as FirebaseTracker
        tracker.trackEvent(context, name, param)
    }

    @JvmStatic
    fun logPremiumCardClick(activity: FragmentActivity) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val cardId = preferences.getString("next-premium-card", "premium")

        // A due promo overrides the stored card id, and a missing stored value falls back to
        // "premium". Unknown ids give a null name, which is still passed to logEvent.
        val name = when (if (Notificator.isPromoDue(activity)) "promo" else cardId) {
            "premium" -> "Card_Premium_Click"
            "offline" -> "Card_Offline_Click"
            "audio" -> "Card_Audio_Click"
            "ads" -> "Card_Remove_Ads_Click"
            "trial" -> "Card_Trial_Click"
            "promo" -> "Card_Promo_Click"
            else -> null
        }

        logEvent(activity, name)
    }

    @JvmStatic
    fun logSearch(context: Context, term: String?) {
        val tracker = getAnalytics(context) as FirebaseTracker
        if (MSDictApp.isOxfordPackage(context)) {
            // Uses the standard Firebase search event with the term as its parameter, and sends it
            // only when the package check in MSDictApp passes.
            val params = BundleHelper.createBundle(FirebaseAnalytics.Param.SEARCH_TERM, term)
            tracker.analytics.logEvent(FirebaseAnalytics.Event.SEARCH, params)
        }
    }

    /**
     * Double-checked lazy creation: the unlocked null test skips the lock once the tracker exists,
     * and the second test inside the lock keeps two racing threads from both creating one. The
     * field is assigned only after the tracker's analytics is set.
     */
    @JvmStatic
    fun getAnalytics(context: Context): FirebaseTracker {
        if (analytics == null) {
            synchronized(AnalyticsLogger::class.java) {
                if (analytics == null) {
                    val tracker = FirebaseTracker()
                    tracker.analytics = FirebaseAnalytics.getInstance(context)
                    analytics = tracker
                }
            }
        }
        return analytics!!
    }

    /**
     * Shared retry counter for pickRandomArticle. It is reset to 1 for each request, and a
     * rejected pick is retried while it stays below 10, so at most nine retries follow the first
     * attempt.
     */
    var retryCount: Int = 0
    @JvmStatic
    fun requestRandomArticle(
        callback: ArticleDisplayCallback,
        context: Context,
        calendar: Calendar,
        shuffle: Boolean
    ) {
        retryCount = 1
        val dictionaryEngine = MSDictEngine2.getInstance(context)
        // With the engine loaded, the pick runs at once. Otherwise a RandomArticleRequest carrying
        // all the arguments, named after the dictionary resolved from the current list, is added
        // as a listener on the engine.
        if ((dictionaryEngine.state as MSDictEngine).isLoaded) {
            pickRandomArticle(callback, context, calendar, shuffle)
        } else {
            val dictionaryEngine2 = MSDictEngine2.getInstance(context)
            val listDatabase = (dictionaryEngine2.state as MSDictEngine).loadDictionaryList()
            val name = AppSettings.resolveSelectedText(context, listDatabase)
            val oneShotEventListener = RandomArticleRequest(name)
            oneShotEventListener.context = context
            oneShotEventListener.callback = callback
            oneShotEventListener.calendar = calendar
            oneShotEventListener.shuffle = shuffle
            dictionaryEngine2.addListener(oneShotEventListener)
        }
    }

    @JvmStatic
    fun pickRandomArticle(
        callback: ArticleDisplayCallback,
        context: Context,
        calendar: Calendar,
        shuffle: Boolean
    ) {
        // With shuffle, the seed depends only on the date fields and
        // AppSettings.rejectedWordCount, so repeated calls give the same sequence until one
        // of them changes. For example, year 100, day 5 and count 3 give 100*366 + 5*1024 + 3 =
        // 36600 + 5120 + 3 = 41723. Without shuffle, the Random is unseeded.
        val random = if (shuffle) {
            val year = calendar[Calendar.YEAR]
            val day = calendar[Calendar.DAY_OF_YEAR]
            val offset = year * 366 + (day * 1024 + AppSettings.rejectedWordCount)
            Random(offset.toLong())
        } else {
            Random()
        }
        val dictionaryEngine = MSDictEngine2.getInstance(context)
        if ((dictionaryEngine.state as MSDictEngine).loadDictionaryList().size > 1) {
            random.nextInt(2)
        }
        val dbName =
            AppSettings.resolveSelectedText(
                context, (dictionaryEngine.state as MSDictEngine).loadDictionaryList()
            )
        val dictionaryEngine2 = MSDictEngine2.getInstance(context)
        // An article link is built only when the resolved dictionary is the engine's current one,
        // with an index in [0, entryCount). Otherwise word is empty. Random.nextInt throws
        // IllegalArgumentException when entryCount is 0.
        val word = if (dbName == (dictionaryEngine2.state as MSDictEngine).getCurrentDictName()) {
            val dictionaryEngine3 = MSDictEngine2.getInstance(context)
            val entryCount = (dictionaryEngine3.state as MSDictEngine).getWordCount()
            "$dbName?article&open&idx=${random.nextInt(entryCount)}"
        } else {
            ""
        }
        // A cached word goes to the callback if AppSettings.isWordAllowed accepts it. A
        // rejected word triggers another pick while retryCount is below 10; once the budget runs
        // out, this call returns without invoking the callback. An uncached word is handed to
        // checkWordCached with an ArticlePickRunnable holding the same arguments.
        if (MSDictEngine2.isWordCached(context, word)) {
            if (AppSettings.isWordAllowed(context, word)) {
                callback.showArticle(word)
            } else {
                if (retryCount < 10) {
                    retryCount++
                    pickRandomArticle(callback, context, calendar, shuffle)
                }
            }
        } else {
            AppSettings.checkWordCached(
                context, word, ArticlePickRunnable(callback, context, calendar, shuffle),
            )
        }
    }
}
