/*
 * Gathers app-wide helpers on one singleton: event logging through a lazily built FirebaseTracker,
 * a certificate public-key pin, random dictionary article selection, byte-range and argument
 * checks, and flow and coroutine helpers. Every logging method goes through getAnalytics, which
 * creates the shared tracker on first use and is then cast back to FirebaseTracker. Random article
 * selection shares retryCount between requestRandomArticle and pickRandomArticle, so
 * requestRandomArticle resets it before each new pick. The flow helpers tell aborts apart by the
 * collector that raised the FlowAbortException.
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
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.Calendar
import java.util.Random
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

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
    var analytics: FirebaseTracker? = null

    /**
     * The event name embeds kind, so kind "WOTD" logs "Notification_WOTD_Show" with no parameter.
     */
    fun logNotificationShown(context: Context, kind: String) {
        val tracker = getAnalytics(context)
        (tracker as FirebaseTracker).trackEvent(context, "Notification_${kind}_Show", null)
    }

    /**
     * A null kind or reason is interpolated as the text "null", so kind "Bulk" with a null reason
     * gives "Notification_Bulk_Not_Shown_null".
     */
    fun logNotificationNotShown(context: Context, kind: String?, reason: String?) {
        val tracker = getAnalytics(context)
        (tracker as FirebaseTracker).trackEvent(context, "Notification_${kind}_Not_Shown_${reason}", null)
    }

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

    fun logEvent(context: Context, name: String?) {
        val tracker = getAnalytics(context) as FirebaseTracker
        tracker.trackEvent(context, name, null)
    }

    fun logEventWithParam(context: Context, name: String?, param: String?) {
        val tracker = getAnalytics(context) as FirebaseTracker
        tracker.trackEvent(context, name, param)
    }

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

    fun logSearch(context: Context, term: String?) {
        val tracker = getAnalytics(context) as FirebaseTracker
        if (MSDictApp.isOxfordPackage(context)) {
            // Uses the standard Firebase search event with the term as its parameter, and sends it
            // only when the package check in MSDictApp passes.
            val params = BundleHelper.createBundle(FirebaseAnalytics.Param.SEARCH_TERM, term)
            tracker.analytics.logEvent(FirebaseAnalytics.Event.SEARCH, params)
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    fun computePublicKeyPin(certificate: X509Certificate): String {
        val publicKeyPin = ByteString.EMPTY
        val encoded = certificate.publicKey.encoded
        val byteCount = encoded.size
        checkOffsetAndCount(encoded.size.toLong(), 0L, byteCount.toLong())
        ArrayRanges.checkToIndex(byteCount, encoded.size)
        val keyBytes = ByteString(Arrays.copyOfRange(encoded, 0, byteCount))
        val md = MessageDigest.getInstance("SHA-256")
        md.update(keyBytes.data, 0, keyBytes.size())
        val hashBytes = md.digest()
        val digestString = ByteString(hashBytes).base64()
        return "sha256/$digestString"
    }

    /**
     * Double-checked lazy creation: the unlocked null test skips the lock once the tracker exists,
     * and the second test inside the lock keeps two racing threads from both creating one. The
     * field is assigned only after the tracker's analytics is set.
     */
    fun getAnalytics(context: Context): AnalyticsTracker {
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
    fun requestRandomArticle(
        callback: ArticleCallback,
        context: Context,
        calendar: Calendar,
        shuffle: Boolean
    ) {
        retryCount = 1
        val dictionaryEngine = MSDictEngine2.getInstance(context)
        // With the engine loaded, the pick runs at once. Otherwise a RandomArticleRequest carrying
        // all the arguments, named after the dictionary resolved from the current list, is added
        // as a listener on the engine.
        if ((dictionaryEngine.state as DictionaryState).isLoaded) {
            pickRandomArticle(callback, context, calendar, shuffle)
        } else {
            val dictionaryEngine2 = MSDictEngine2.getInstance(context)
            val listDatabase = (dictionaryEngine2.state as DictionaryState).loadDictionaryList()
            val name = AccountAuthHelper.resolveSelectedText(context, listDatabase)
            val oneShotEventListener = RandomArticleRequest(name)
            oneShotEventListener.context = context
            oneShotEventListener.callback = callback
            oneShotEventListener.calendar = calendar
            oneShotEventListener.shuffle = shuffle
            dictionaryEngine2.addListener(oneShotEventListener)
        }
    }

    fun pickRandomArticle(
        callback: ArticleCallback,
        context: Context,
        calendar: Calendar,
        shuffle: Boolean
    ) {
        // With shuffle, the seed depends only on the date fields and
        // AccountAuthHelper.rejectedWordCount, so repeated calls give the same sequence until one
        // of them changes. For example, year 100, day 5 and count 3 give 100*366 + 5*1024 + 3 =
        // 36600 + 5120 + 3 = 41723. Without shuffle, the Random is unseeded.
        val random = if (shuffle) {
            val year = calendar[Calendar.YEAR]
            val day = calendar[Calendar.DAY_OF_YEAR]
            val offset = year * 366 + (day * 1024 + AccountAuthHelper.rejectedWordCount)
            Random(offset.toLong())
        } else {
            Random()
        }
        val dictionaryEngine = MSDictEngine2.getInstance(context)
        if ((dictionaryEngine.state as DictionaryState).loadDictionaryList().size > 1) {
            random.nextInt(2)
        }
        val dbName =
            AccountAuthHelper.resolveSelectedText(
                context, (dictionaryEngine.state as DictionaryState).loadDictionaryList()
            )
        val dictionaryEngine2 = MSDictEngine2.getInstance(context)
        // An article link is built only when the resolved dictionary is the engine's current one,
        // with an index in [0, entryCount). Otherwise word is empty. Random.nextInt throws
        // IllegalArgumentException when entryCount is 0.
        val word = if (dbName == (dictionaryEngine2.state as DictionaryState).getCurrentDictName()) {
            val dictionaryEngine3 = MSDictEngine2.getInstance(context)
            val entryCount = (dictionaryEngine3.state as DictionaryState).getEntryCount()
            "$dbName?article&open&idx=${random.nextInt(entryCount)}"
        } else {
            ""
        }
        // A cached word goes to the callback if AccountAuthHelper.isWordAllowed accepts it. A
        // rejected word triggers another pick while retryCount is below 10; once the budget runs
        // out, this call returns without invoking the callback. An uncached word is handed to
        // checkWordCached with an ArticlePickRunnable holding the same arguments.
        if (MSDictEngine2.isWordCached(context, word)) {
            if (AccountAuthHelper.isWordAllowed(context, word)) {
                callback.onArticleChosen(word)
            } else {
                if (retryCount < 10) {
                    retryCount++
                    pickRandomArticle(callback, context, calendar, shuffle)
                }
            }
        } else {
            AccountAuthHelper.checkWordCached(
                context, word, ArticlePickRunnable(callback, context, calendar, shuffle),
            )
        }
    }

    fun arrayRangeEquals(
        offset: Int,
        otherOffset: Int,
        byteCount: Int,
        bytes: ByteArray,
        other: ByteArray
    ): Boolean {
        // No bounds checks are made, so out-of-range offsets throw ArrayIndexOutOfBoundsException.
        // A byteCount of zero returns true.
        for (i in 0 until byteCount) {
            if (bytes[i + offset] != other[i + otherOffset]) {
                return false
            }
        }
        return true
    }

    /**
     * Uses an empty coroutine context and suspends the producer when the buffer is full.
     */
    fun bufferedChannelFlow(block: Function2<Any?, Any?, Any?>): BlockChannelFlow {
        // capacity -2 requests the default buffer
        return BlockChannelFlow(block, EmptyCoroutineContext, -2, BufferOverflow.SUSPEND)
    }

    /**
     * Collects [flow] into [collector] and returns an exception thrown upstream,
     * or rethrows when the failure came from downstream or from cancellation.
     */
    suspend fun <T> catchImpl(flow: Flow<T>, collector: FlowCollector<T>): Throwable? {
        // DownstreamExceptionCollector fills fromDownstream, and the catch compares it with the
        // caught exception to tell where the exception came from.
        val fromDownstream = ValueRef(0)
        try {
            flow.collect(DownstreamExceptionCollector(collector, fromDownstream))
        } catch (e: Throwable) {
            // The caught exception is rethrown unchanged when it is the downstream error itself or
            // the job's own cancellation cause. It is returned when nothing downstream failed.
            // Otherwise a CancellationException is attached as suppressed to the downstream error,
            // which is thrown, and any other exception is thrown with the downstream error
            // suppressed.
            val downstreamError = fromDownstream.value as Throwable?
            if (downstreamError == null || downstreamError != e) {
                val job = coroutineContext[CoroutineKeys.job] as Job?
                val cancellationCause =
                    if (job != null && job.isCancelled) job.getCancellationException() else null
                if (cancellationCause == null || cancellationCause != e) {
                    if (downstreamError == null) {
                        return e
                    }
                    if (e is CancellationException) {
                        Throwables.addSuppressed(downstreamError, e)
                        throw downstreamError
                    }
                    Throwables.addSuppressed(e, downstreamError)
                    throw e
                }
            }
            throw e
        }
        return null
    }

    fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
        // The OR of offset and count is negative if either is negative. Comparing size - offset
        // with the count avoids overflowing offset + count. For example, size 10, offset 4 and
        // count 7 fail because 10 - 4 = 6 < 7.
        if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
        }
    }

    fun checkParallelism(parallelism: Int) {
        // Any value of 1 or above is accepted, and zero or negative values go to
        // Preconditions.illegalArgument.
        if (parallelism >= 1) {
            return
        }
        Preconditions.illegalArgument("Expected positive parallelism level, but got $parallelism")
    }

    /** Returns the first emitted value, failing when the flow is empty. */
    suspend fun <T> first(flow: Flow<T>): Any? {
        val noValue = FlowSymbols.NO_VALUE
        val result = ValueRef(0)
        // The NO_VALUE marker means nothing was captured, so a flow that emits null is still told
        // apart from an empty one.
        result.value = noValue
        val collector = FirstValueCollector(0, result)
        try {
            flow.collect(collector)
        } catch (e: FlowAbortException) {
            // Only the abort raised by this call's own collector is swallowed, and an abort owned
            // by any other collector propagates.
            if (e.owner !== collector) {
                throw e
            }
        }
        val value = result.value
        if (value !== noValue) {
            return value
        }
        Failures.throwNoSuchElement("Expected at least one element")
        return null
    }

    /** Returns the first emitted value, or null when the flow is empty. */
    suspend fun <T> firstOrNull(flow: Flow<T>): Any? {
        val result = ValueRef(0)
        val collector = FirstValueCollector(1, result)
        try {
            flow.collect(collector)
        } catch (e: FlowAbortException) {
            // Same owner check as in first, so only this collector's abort ends collection
            // quietly.
            if (e.owner !== collector) {
                throw e
            }
        }
        return result.value
    }

    /** Runs [block] in the current thread and returns its result, or the suspension marker. */
    fun startUndispatchedOrReturn(
        coroutine: ScopedCoroutine,
        receiver: ScopedCoroutine,
        block: Function2<Any?, Any?, Any?>
    ): Any? {
        val result: Any? = try {
            // A block that is a BaseContinuationImpl is invoked directly, and any other function
            // object goes through SuspendCalls.invokeWrapped. A throw is captured as
            // CompletedExceptionally so it passes through completion like a normal result.
            if (block !is BaseContinuationImpl) {
                SuspendCalls.invokeWrapped(block, receiver, coroutine)
            } else {
                block.invoke(receiver, coroutine)
            }
        } catch (e: Throwable) {
            CompletedExceptionally(e, false)
        }
        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        // makeCompletingOnce may report that it is waiting for children, which is treated as
        // suspended. An exceptional final state rethrows its cause, and any other state is unboxed
        // and returned.
        val state = coroutine.makeCompletingOnce(result)
        if (state === JobStates.COMPLETING_WAITING_CHILDREN) {
            return COROUTINE_SUSPENDED
        }
        if (state is CompletedExceptionally) {
            throw state.cause
        }
        return JobStates.unboxState(state)
    }
}
