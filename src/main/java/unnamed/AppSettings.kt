/*
 * Keeps the app's sign-in token in one Android AccountManager account and mirrors its account id,
 * authenticator package and token into global preferences. signInOrSync is the reconciling entry
 * point: it compares the device account, the presenter's session and the saved preferences, then
 * calls saveAccountToken, updateAccountToken, clearAccountPrefs or trySignInWithToken and posts
 * the next task on the main handler. Each account holds a serialized set of token keys under
 * TOKEN_KEYS, and each key names a user-data entry holding that key's token. Most account writes
 * end by setting TokenManager's cached token to null. The file also reads subscription and
 * feature values from debug overrides or remote flags, builds themed drawables, filters words
 * against bundled lists, reads URL bodies and fetches remote config.
 */
package unnamed

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AuthenticatorDescription
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import androidx.fragment.app.FragmentActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.fasterxml.jackson.databind.ObjectMapper
import com.fenlerel.connect.client.connect.ApiTokenAndExpiration
import com.fenlerel.connect.common.api.Auth
import com.fenlerel.connect.common.beans.ApiToken
import com.fenlerel.connect.common.io.CommandServer
import com.fenlerel.msdict.viewer.EulaActivity
import com.fenlerel.msdict.viewer.MSDictApp
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection
import java.util.Arrays
import java.util.Locale

object AppSettings {
    /**
     * Null until getSettingsHolder first runs; after that it is created at most once under the
     * class lock.
     */
    @JvmField
    var settingsHolder: SettingsHolder? = null

    /**
     * Reads and writes the set of token keys kept on the account as a JSON array of strings.
     */
    private val tokenKeysCodec = ObjectMapper()

    /**
     * Removes the account without a user prompt and ignores the Boolean result, so a failed
     * removal goes unreported; every AccountManager call in this file is followed by the same
     * Preconditions3.checkCondition call with the main-thread flag.
     */
    @JvmStatic
    fun removeAccountQuietly(accountManager: AccountManager, account: Account) {
        accountManager.removeAccountExplicitly(account)
        Preconditions3.checkCondition(HtmlTextUtils.isMainThread())
    }

    /**
     * Checks an account against an expected name and id, then drops either this app's token key
     * from it or the whole account; every path leaves TokenManager's cached token null.
     */
    @JvmStatic
    fun verifyAccount(accountManager: AccountManager, account: Account?, expectedAccountName: String?, expectedAccountId: String?, preserveAuthenticatorSession: Boolean) {
        // A missing account or a different name only clears the mirrored preferences, and the
        // device account is left alone.
        if (account == null || (expectedAccountName != null && expectedAccountName != account.name)) {
            clearAccountPrefs()
        } else {
            // A null expected id skips the id comparison; a mismatch clears the preferences and
            // the cached token and returns before any account change.
            if (expectedAccountId != null) {
                val existingAccountId = accountManager.getUserData(account, "com.fenlerel.connect.client.auth.ACCOUNT_ID")
                Preconditions3.checkCondition(HtmlTextUtils.isMainThread())
                if (expectedAccountId != existingAccountId) {
                    clearAccountPrefs()
                    TokenManager.setCachedToken(null)
                    return
                }
            }

            // Passing a null token to updateAccountToken removes only this app's key and token
            // entry, so other keys on the same account survive.
            if (preserveAuthenticatorSession) {
                updateAccountToken(accountManager, account, null)
            } else {
                removeAccountQuietly(accountManager, account)
                clearAccountPrefs()
            }
        }
        TokenManager.setCachedToken(null)
    }

    /**
     * Stores a signed-in token. When the existing account has the same name and stored id, the
     * token is written in place. Otherwise, unless merging is requested, a new account named after
     * the token is created, the old one is removed, and the preferences are mirrored. Example: a
     * token for "a@x" while the device holds "b@x" creates account "a@x" and removes "b@x".
     */
    @JvmStatic
    fun saveAccountToken(accountManager: AccountManager, account: Account?, token: ApiTokenAndExpiration, mergeIntoAuthenticatorSession: Boolean) {
        val apiToken = token.apiToken
        val accountName = getAccountName(apiToken)
        val accountId = apiToken.accountId
        // A null account or a name mismatch falls through to creating a new account.
        if (account != null && accountName == account.name) {
            val existingAccountId = accountManager.getUserData(account, "com.fenlerel.connect.client.auth.ACCOUNT_ID")
            Preconditions3.checkCondition(HtmlTextUtils.isMainThread())
            if (accountId == existingAccountId) {
                updateAccountToken(accountManager, account, token)
                return
            }
        }

        // Merge mode skips account creation entirely and ends in the fallback below, which keeps
        // the token only in memory.
        if (!mergeIntoAuthenticatorSession) {
            val accountTypePrefix = getAccountTypePrefix()
            val serializedTokenKeys =
                try {
                    // The new account starts with a key set holding only this app's key; an
                    // encoding failure leaves this null and skips creation.
                    tokenKeysCodec.writeValueAsString(linkedSetOf(accountTypePrefix))
                } catch (_: Throwable) {
                    null
                }
            val serializedToken =
                serializedTokenKeys?.let { _ ->
                    try {
                        // Any throw from MAPPER.k leaves serializedToken null, which also skips
                        // creation and leads to the in-memory fallback.
                        CommandServer.MAPPER.writeValueAsString(token)
                    } catch (_: Throwable) {
                        null
                    }
                }

            if (serializedToken != null) {
                val newAccount1 = Account(accountName, BaseApplication.dictApp.getString(R.string.account_type))
                val accountData = Bundle()
                accountData.putString("com.fenlerel.connect.client.auth.ACCOUNT_ID", accountId)
                accountData.putString("com.fenlerel.connect.client.auth.TOKEN_KEYS", serializedTokenKeys)
                accountData.putString(accountTypePrefix, serializedToken)
                // The password is null; the account id, key set and token travel as user data in
                // the same atomic add.
                val addResult = accountManager.addAccountExplicitly(newAccount1, null, accountData)
                Preconditions3.checkCondition(HtmlTextUtils.isMainThread())
                if (addResult) {
                    // The old account is removed only after the new one was added, so a failed add
                    // never leaves the device without an account.
                    if (account != null) {
                        removeAccountQuietly(accountManager, account)
                    }
                    KeyHandler.saveGlobalPref("com.fenlerel.connect.client.auth.ACCOUNT_ID", accountId)
                    val authenticatorDescription = findAuthenticatorDescription(accountManager)
                    KeyHandler.saveGlobalPref("com.fenlerel.connect.client.auth.AUTHENTICATOR_PACKAGE_NAME", authenticatorDescription?.packageName)
                    KeyHandler.saveGlobalPref(getAccountTypePrefix(), serializedToken)
                    TokenManager.setCachedToken(null)
                    // The change broadcast is sent only when AccountsListener's lazy accounts value
                    // already exists; it carries this app's key as the extra.
                    if (AccountsListener.accountsLazy.isInitialized()) {
                        val intent = Intent("com.fenlerel.connect.client.auth.FENLEREL_ACCOUNTS_CHANGED").putExtra("com.fenlerel.connect.client.auth.TOKEN_KEYS", getAccountTypePrefix()).setFlags(16)
                        BaseApplication.dictApp.sendBroadcast(intent)
                    }
                    return
                }
            }
        }

        // Reached when merging was asked for, serialization failed or addAccountExplicitly
        // returned false: the token is cached in memory only and the mirrored preferences are
        // cleared.
        TokenManager.setCachedToken(token)
        clearAccountPrefs()
    }

    @JvmStatic
    fun updateAccountToken(accountManager: AccountManager, account: Account, token: ApiTokenAndExpiration?) {
        val accountTypePrefix = getAccountTypePrefix()
        val serializedToken = token?.let {
            try {
                CommandServer.MAPPER.writeValueAsString(it)
            } catch (_: Throwable) {
                null
            }
        }
        // run lets both branches jump with return@run straight to the shared token write at the
        // end.
        run {
            if (serializedToken != null) {
                val accountId = token!!.apiToken.accountId
                KeyHandler.saveGlobalPref("com.fenlerel.connect.client.auth.ACCOUNT_ID", accountId)
                val authenticatorDescription = findAuthenticatorDescription(accountManager)
                KeyHandler.saveGlobalPref("com.fenlerel.connect.client.auth.AUTHENTICATOR_PACKAGE_NAME", authenticatorDescription?.packageName)
                KeyHandler.saveGlobalPref(getAccountTypePrefix(), serializedToken)
                // getTokenKeys returns a mutable set, so the key is added in place before the set
                // is re-encoded.
                val currentTokenKeys = getTokenKeys(accountManager, account)
                val updatedTokenKeys =
                    if (currentTokenKeys != null) {
                        // If the key is already present, nothing new is added, so the key-set
                        // entry is not rewritten.
                        if (!currentTokenKeys.add(accountTypePrefix)) {
                            return@run
                        }
                        currentTokenKeys
                    } else {
                        linkedSetOf(accountTypePrefix)
                    }

                val serializedTokenKeys =
                    try {
                        tokenKeysCodec.writeValueAsString(updatedTokenKeys)
                    } catch (_: Throwable) {
                        null
                    }
                accountManager.setUserData(account, "com.fenlerel.connect.client.auth.TOKEN_KEYS", serializedTokenKeys)
                Preconditions3.checkCondition(HtmlTextUtils.isMainThread())
                // Leaving here skips the removal branch and clearAccountPrefs; these run only when
                // no token was serialized.
                return@run
            }

            val currentTokenKeys = getTokenKeys(accountManager, account)
            // Removal writes back only when the key was present. Example: keys {A, B} minus A are
            // saved as {B}, while keys {A} minus A become empty and the entry is set to null.
            if (currentTokenKeys != null && currentTokenKeys.remove(accountTypePrefix)) {
                val updatedTokenKeys = if (currentTokenKeys.isEmpty()) null else currentTokenKeys
                val serializedTokenKeys =
                    updatedTokenKeys?.let {
                        try {
                            tokenKeysCodec.writeValueAsString(it)
                        } catch (_: Throwable) {
                            null
                        }
                    }
                accountManager.setUserData(account, "com.fenlerel.connect.client.auth.TOKEN_KEYS", serializedTokenKeys)
                Preconditions3.checkCondition(HtmlTextUtils.isMainThread())
            }

            clearAccountPrefs()
        }

        // Runs after either branch: it stores the new token under this app's key, or with null
        // deletes that entry.
        accountManager.setUserData(account, accountTypePrefix, serializedToken)
        Preconditions3.checkCondition(HtmlTextUtils.isMainThread())
        TokenManager.setCachedToken(null)
    }

    @JvmStatic
    fun trySignInWithToken(accountManager: AccountManager, generationBoolCallback: DialogContext, currentAccount: Account, tokenKeys: List<String>, currentKeyIndex: Int, nextStep: StaticCallRunnable) {
        if (currentKeyIndex < 0 || tokenKeys.size <= currentKeyIndex || !EulaActivity.isEulaAccepted(BaseApplication.dictApp as MSDictApp)) {
            BaseApplication.mainHandler.post(nextStep)
            return
        }

        val tokenKey = tokenKeys[currentKeyIndex]
        val serializedToken = accountManager.getUserData(currentAccount, tokenKey)
        Preconditions3.checkCondition(HtmlTextUtils.isMainThread())
        val tokenAndExpiration = if (serializedToken != null) parseApiToken(serializedToken) else null
        val apiToken = tokenAndExpiration?.apiToken
        if (apiToken == null) {
            BaseApplication.mainHandler.post(AccountSyncRunnable(nextStep, generationBoolCallback, currentAccount, tokenKeys, currentKeyIndex + 1, nextStep))
            return
        }

        val accountId = apiToken.accountId
        val privateAuthToken = apiToken.token
        // SyncDialogCallback gets the same keys and the current index and is handed to
        // LoggedCallback as the listener for this attempt.
        val tokenApi = SyncDialogCallback(generationBoolCallback, nextStep, currentAccount, tokenKeys, currentKeyIndex)
        ErrorLog.log("signInByToken", accountId, privateAuthToken)
        val call = generationBoolCallback.newApiCall()
        (call.api(Auth::class.java) as Auth).signInByToken(accountId, privateAuthToken)
        // The request is sent asynchronously; its result reaches tokenApi through LoggedCallback.
        call.execute().then(LoggedCallback(generationBoolCallback, "sign in", tokenApi, null, PublicSuffixHelper(9)))
    }

    /**
     * When debug overrides are enabled, returns the override value, which may be null; otherwise
     * returns the remote flag. The weekly, yearly and promo getters below follow the same pattern
     * with their own keys.
     */
    @JvmStatic
    fun getMonthlySubscriptionSku(context: Context): String? {
        getSettingsHolder()
        return if (DebugOverrides.isEnabled(context)) {
            DebugOverrides.get(context, "SUBSCRIPTION_MONTHLY")
        } else {
            FeatureFlags.getString2("subscription_monthly")
        }
    }

    /**
     * Same lookup as the monthly getter, using the weekly keys.
     */
    @JvmStatic
    fun getWeeklySubscriptionSku(context: Context): String? {
        getSettingsHolder()
        return if (DebugOverrides.isEnabled(context)) {
            DebugOverrides.get(context, "SUBSCRIPTION_WEEKLY")
        } else {
            FeatureFlags.getString2("subscription_weekly")
        }
    }

    /**
     * Same lookup, using the yearly keys.
     */
    @JvmStatic
    fun getYearlySubscriptionSku(context: Context): String? {
        getSettingsHolder()
        return if (DebugOverrides.isEnabled(context)) {
            DebugOverrides.get(context, "SUBSCRIPTION_YEARLY")
        } else {
            FeatureFlags.getString2("subscription_yearly")
        }
    }

    /**
     * Same lookup, using the yearly promo keys.
     */
    @JvmStatic
    fun getYearlyPromoSubscriptionSku(context: Context): String? {
        getSettingsHolder()
        return if (DebugOverrides.isEnabled(context)) {
            DebugOverrides.get(context, "SUBSCRIPTION_YEARLY_PROMO")
        } else {
            FeatureFlags.getString2("subscription_yearly_promo")
        }
    }

    /**
     * A missing or non-numeric override yields 0. For example "25" gives 25 and "25%" gives 0.
     * Without overrides, the remote integer is returned unparsed.
     */
    @JvmStatic
    fun getYearlySavingPercent(context: FragmentActivity): Int {
        getSettingsHolder()
        if (DebugOverrides.isEnabled(context)) {
            val remoteValue = DebugOverrides.get(context, "YEARLY_SAVING") ?: return 0
            return try {
                Integer.parseInt(remoteValue)
            } catch (_: NumberFormatException) {
                0
            }
        }

        return FeatureFlags.getInt("yearly_saving")
    }

    /**
     * Reconciles the device account, the presenter's cached session and the saved preferences,
     * then runs exactly one branch of the when below. Every branch eventually posts nextTask or
     * hands it to a posted task.
     */
    @JvmStatic
    fun signInOrSync(accountManager: AccountManager, presenter: DialogContext, nextTask: StaticCallRunnable) {
        // getFirstAccount also removes any extra accounts of this type, so at most the first one
        // is considered here.
        val firstAccount = getFirstAccount(accountManager)
        val existingAccountId = firstAccount?.let {
            accountManager.getUserData(it, "com.fenlerel.connect.client.auth.ACCOUNT_ID").also {
                Preconditions3.checkCondition(HtmlTextUtils.isMainThread())
            }
        }

        val cachedToken = presenter.getApiClient()
        val cachedTokenAndExpiration = cachedToken?.tokenAndExpiration
        val cachedApiToken = cachedTokenAndExpiration?.apiToken
        val cachedAccountId = cachedApiToken?.accountId
        val savedPrefAccountId = Prefs.get("global_prefs").getString("com.fenlerel.connect.client.auth.ACCOUNT_ID", null)
        val accountTypePrefix = getAccountTypePrefix()
        val savedTokenForAccountType = Prefs.get("global_prefs").getString(accountTypePrefix, null)
        // Migration applies only when the device account has no id and the saved authenticator
        // package differs from the current one, including when no authenticator is found now. The
        // token then comes from the session, or else from the saved preference.
        val migratedAccountTokenAndExpiration =
            if (existingAccountId == null) {
                val authenticatorPackageName = Prefs.get("global_prefs").getString("com.fenlerel.connect.client.auth.AUTHENTICATOR_PACKAGE_NAME", null)
                if (
                    authenticatorPackageName != null &&
                    authenticatorPackageName != findAuthenticatorDescription(accountManager)?.packageName
                ) {
                    when {
                        cachedTokenAndExpiration != null -> cachedTokenAndExpiration
                        savedTokenForAccountType != null -> parseApiToken(savedTokenForAccountType)
                        else -> null
                    }
                } else {
                    null
                }
            } else {
                null
            }

        when {
            migratedAccountTokenAndExpiration != null -> {
                // The migrated token is written as a fresh account, and AccountRestoreTask is
                // posted with the previously cached account id.
                saveAccountToken(accountManager, firstAccount, migratedAccountTokenAndExpiration, false)
                BaseApplication.mainHandler.post(AccountRestoreTask(cachedAccountId, presenter, migratedAccountTokenAndExpiration, nextTask, 0))
            }

            // Preferences naming an id that matches neither the device account nor the session are
            // stale: they are cleared, and PresenterTask is given that id.
            savedPrefAccountId != null && savedPrefAccountId != existingAccountId && savedPrefAccountId != cachedAccountId -> {
                clearAccountPrefs()
                BaseApplication.mainHandler.post(PresenterTask(presenter, 0, savedPrefAccountId, nextTask))
            }

            // With no id on the device account, either there is nothing to do, or the in-memory
            // token is saved to an account, or a PresenterTask with AccountCheckTask is posted.
            existingAccountId == null -> {
                when {
                    cachedAccountId == null -> BaseApplication.mainHandler.post(nextTask)
                    TokenManager.getCachedToken() != null -> {
                        saveAccountToken(accountManager, firstAccount, cachedTokenAndExpiration!!, false)
                        BaseApplication.mainHandler.post(nextTask)
                    }

                    else -> {
                        val errorText = AccountCheckTask(presenter, 0, null, nextTask)
                        val callback = PublicSuffixHelper(9)
                        BaseApplication.mainHandler.post(PresenterTask(presenter, 10, errorText, callback))
                    }
                }
            }

            // existingAccountId is non-null in this branch, which implies firstAccount is
            // non-null, since the id was read from it.
            cachedAccountId == null -> {
                val savedTokenForExistingAccount = accountManager.getUserData(firstAccount!!, accountTypePrefix)
                Preconditions3.checkCondition(HtmlTextUtils.isMainThread())
                val existingTokenAndExpiration = if (savedTokenForExistingAccount != null) parseApiToken(savedTokenForExistingAccount) else null
                when {
                    // First the token stored under this app's key is tried; if it cannot be read,
                    // every key in the account's key set is tried through trySignInWithToken.
                    existingTokenAndExpiration != null -> BaseApplication.mainHandler.post(PresenterTask(presenter, 1, existingTokenAndExpiration, nextTask))
                    else -> {
                        val tokenKeys = getTokenKeys(accountManager, firstAccount)
                        if (tokenKeys != null) {
                            trySignInWithToken(accountManager, presenter, firstAccount, tokenKeys.toList(), 0, nextTask)
                        } else {
                            BaseApplication.mainHandler.post(nextTask)
                        }
                    }
                }
            }

            // Both ids are non-null and equal here, so cachedApiToken is non-null. Without a saved
            // preference token, an SSO sign-in is posted; otherwise the account's token is
            // refreshed from the session.
            existingAccountId == cachedAccountId -> {
                if (savedTokenForAccountType == null) {
                    ErrorLog.log("signInBySso", cachedApiToken!!.accountId, cachedApiToken.token)
                    val ssoRequest = LoggedCallback(presenter, "sign in", null, null, PublicSuffixHelper(9))
                    BaseApplication.mainHandler.post(ActionRunnable(5, ssoRequest, cachedApiToken))
                } else {
                    updateAccountToken(accountManager, firstAccount!!, cachedTokenAndExpiration)
                }
                BaseApplication.mainHandler.post(nextTask)
            }

            else -> {
                // The ids differ: AccountCheckTask receives the current account and runs through
                // the same PresenterTask route as the no-account case.
                val mismatchedTokenError = AccountCheckTask(presenter, 0, firstAccount, nextTask)
                val callback = PublicSuffixHelper(9)
                BaseApplication.mainHandler.post(PresenterTask(presenter, 10, mismatchedTokenError, callback))
            }
        }
    }

    /**
     * The word index comes from the URI's query string; the completion is handed to the
     * dictionary's onReady, and any exception is logged and reported to the engine.
     */
    @JvmStatic
    fun checkWordCached(context: Context, uri: String, completion: Runnable) {
        val options = SearchOptions.parse(Uri.parse(uri).query)
        val ref = MSDictEngine2.getInstance(context)
        val dictionaryStore = ref.state as MSDictEngine
        val dict = dictionaryStore.dictionary
        if (dict == null) {
        } else {
            try {
                dict.onReady(options.index, completion)
            } catch (e: Exception) {
                Log.w("MSDEngineBase", "Cannot check if word is cached: " + e.message)
                dictionaryStore.reportError(e)
            }
        }
    }

    @JvmStatic
    fun clearAccountPrefs() {
        KeyHandler.saveGlobalPref("com.fenlerel.connect.client.auth.ACCOUNT_ID", null)
        KeyHandler.saveGlobalPref("com.fenlerel.connect.client.auth.AUTHENTICATOR_PACKAGE_NAME", null)
        KeyHandler.saveGlobalPref(getAccountTypePrefix(), null)
    }

    @JvmStatic
    fun parseApiToken(serializedTokenAndExpiration: String): ApiTokenAndExpiration? {
        return try {
            CommandServer.MAPPER.readValue(serializedTokenAndExpiration, ApiTokenAndExpiration::class.java)
        } catch (_: Throwable) {
            null
        }
    }

    @JvmStatic
    fun getFirstAccount(accountManager: AccountManager): Account? {
        val accounts = accountManager.getAccountsByType(BaseApplication.dictApp.getString(R.string.account_type))
        Preconditions3.checkCondition(HtmlTextUtils.isMainThread())

        var selectedAccount: Account? = null
        for (account in accounts) {
            if (selectedAccount == null) {
                selectedAccount = account
            } else {
                removeAccountQuietly(accountManager, account)
            }
        }

        return selectedAccount
    }

    @JvmStatic
    fun getAccountManager(): AccountManager {
        val appContext = BaseApplication.dictApp
        val accountManager = AccountManager.get(appContext)
        Preconditions3.checkCondition(HtmlTextUtils.isMainThread())
        return accountManager
    }

    // The profile e-mail if present, else a fallback string resource.
    @JvmStatic
    fun getAccountName(apiToken: ApiToken): String {
        val email = apiToken.profile.let { if (it.hasEmail) it.email else null }
        if (!email.isNullOrEmpty()) {
            return email
        }
        return BaseApplication.dictApp.getString(R.string.support_email)
    }

    @JvmStatic
    fun resolveThemeColor(theme: Context?, themeColorRes: Int): Int {
        if (theme != null) {
            val typedValue = TypedValue()
            theme.theme.resolveAttribute(themeColorRes, typedValue, true)
            return theme.resources.getColor(typedValue.resourceId)
        }

        return 0
    }

    @JvmStatic
    fun findAuthenticatorDescription(accountManager: AccountManager): AuthenticatorDescription? {
        val authenticators = accountManager.authenticatorTypes
        Preconditions3.checkCondition(HtmlTextUtils.isMainThread())

        for (authenticatorDescription in authenticators) {
            if (authenticatorDescription.type == BaseApplication.dictApp.getString(R.string.account_type)) {
                return authenticatorDescription
            }
        }

        return null
    }

    @JvmStatic
    fun resolveSelectedText(context: Context, item: Array<DictionaryInfo>): String? {
        val ref = MSDictEngine2.getInstance(context)
        if (item.size > 1) {
            val asset = item[1]
            if (!MSDictEngine2.isDictionaryUnlocked(context, asset)) {
                return item[0].id
            }

            val dictionaryStore = ref.state as MSDictEngine
            if (dictionaryStore.getCurrentDictName() == null) {
                return item[0].id
            }

            return dictionaryStore.getCurrentDictName()
        }

        val dictionaryStore = ref.state as MSDictEngine
        if (dictionaryStore.getCurrentDictName() == null) {
            return item[0].id
        }

        val dictionaryStore2 = ref.state as MSDictEngine
        return dictionaryStore2.getCurrentDictName()
    }

    @JvmStatic
    fun resolveThemeDrawable(theme: Activity?, themeColorRes: Int): Drawable? {
        if (theme != null) {
            val typedValue = TypedValue()
            theme.theme.resolveAttribute(themeColorRes, typedValue, true)
            return theme.resources.getDrawable(typedValue.resourceId)
        }

        return null
    }

    @JvmStatic
    fun getSettingsHolder(): SettingsHolder {
        if (settingsHolder == null) {
            synchronized(AppSettings::class.java) {
                if (settingsHolder == null) {
                    settingsHolder = SettingsHolder(12)
                }
            }
        }

        return settingsHolder!!
    }

    // Builds the Play Store URL for this app's package.
    @JvmStatic
    fun getPlayStoreUrl(context: FragmentActivity): String {
        getSettingsHolder()
        val packageName = context.applicationContext.packageName
        getSettingsHolder()
        return "https://play.google.com/store/apps/details?id=$packageName"
    }

    @JvmStatic
    fun createRippleDrawable(theme: Activity?, color: Int): RippleDrawable {
        val mask = GradientDrawable()
        if (theme != null) {
            mask.setCornerRadius(LayoutUtils.dpToPx(2.0f))
            mask.setColor(resolveThemeColor(theme, color))
        }

        val rippleColor = ColorStateList.valueOf(-3355444)
        val drawableRadius = 3.0f
        // RoundRectShape takes eight radii, an x and y for each of four corners, so filling them
        // all gives 3-pixel corners; these radii are in pixels, not dp.
        val radius = FloatArray(8)
        Arrays.fill(radius, drawableRadius)
        val backgroundDrawable = ShapeDrawable(RoundRectShape(radius, null, null))
        backgroundDrawable.paint.setColor(color)

        return RippleDrawable(rippleColor, mask, backgroundDrawable)
    }

    @JvmStatic
    fun createDefaultStateDrawable(context: FragmentActivity): StateListDrawable? {
        return createStateListDrawable(context, R.attr.defaultStateNormalColor, R.attr.defaultStatePressedColor, 5)
    }

    @JvmStatic
    fun createStateListDrawable(context: Activity?, normalColor: Int, pressedColor: Int, cornerRadiusDp: Int): StateListDrawable? {
        if (context == null) {
            return null
        } else {
            val normal = GradientDrawable()
            val pressed = GradientDrawable()
            normal.setCornerRadius(LayoutUtils.dpToPx(cornerRadiusDp.toFloat()))
            pressed.setCornerRadius(LayoutUtils.dpToPx(cornerRadiusDp.toFloat()))
            normal.setColor(resolveThemeColor(context, normalColor))
            pressed.setColor(resolveThemeColor(context, pressedColor))

            val selector = StateListDrawable()
            // The pressed state must come first: StateListDrawable picks the first matching entry,
            // and the empty state set added last matches every state.
            selector.addState(intArrayOf(android.R.attr.state_pressed), pressed)
            selector.addState(IntArray(0), normal)

            return selector
        }
    }

    @JvmStatic
    fun getSubscriptionOption(context: Context): Int {
        getSettingsHolder()
        if (DebugOverrides.isEnabled(context)) {
            val remoteValue = DebugOverrides.get(context, "SUBSCRIPTION_OPTION") ?: return 1
            return try {
                Integer.parseInt(remoteValue)
            } catch (_: NumberFormatException) {
                1
            }
        }

        return FeatureFlags.getInt("subscription_option")
    }

    // Returns the key under which this app's token is stored.
    @JvmStatic
    fun getAccountTypePrefix(): String {
        return "com.fenlerel.connect.client.auth." + BaseApplication.dictApp.packageName
    }

    // Parses the saved token key set.
    @JvmStatic
    fun getTokenKeys(accountManager: AccountManager, account: Account): MutableSet<String>? {
        val serializedTokenKeys = accountManager.getUserData(account, "com.fenlerel.connect.client.auth.TOKEN_KEYS")
        Preconditions3.checkCondition(HtmlTextUtils.isMainThread())

        if (serializedTokenKeys != null) {
            try {
                return tokenKeysCodec.readValue(serializedTokenKeys, tokenKeysCodec.typeFactory.constructCollectionType(LinkedHashSet::class.java, String::class.java))
            } catch (_: Throwable) {
                return null
            }
        }

        return null
    }

    @JvmStatic
    fun getOneTimeProductId(): String {
        return FeatureFlags.getString2("inapp_one_time")
    }

    /**
     * Incremented each time isWordAllowed rejects a word against a list; nothing in this file
     * resets it.
     */
    @JvmField
    var rejectedWordCount = 0

    /**
     * Counts rejected words
     */
    @JvmStatic
    fun isWordAllowed(context: Context, uri: String): Boolean {
        val options = SearchOptions.parse(Uri.parse(uri).query)
        val word = MSDictEngine2.getInstance(context).getWordAt(options.index)
        if (word == null) return false

        // The word is lowercased, and text from the first "(" onward is dropped only when "(" is
        // not at index 0. For example "Run (verb)" becomes "run" with the trailing space trimmed,
        // while "(x)" stays whole.
        val lcWord = word.lowercase(Locale.UK)

        //remove text in brakets
        val bracketP: Int = lcWord.indexOf("(")
        val lcWordTrim: String = if (bracketP > 0) lcWord.substring(0, bracketP).trim() else lcWord

        // Both lists are created once and shared across calls through ApiErrorMapper's static fields.
        if (ApiErrorMapper.fallbackInstance == null) {
            ApiErrorMapper.fallbackInstance = ApiErrorMapper(context, "IncludedRandomWords.txt")
        }
        // When the included list's finished flag is set, a word must appear in it; otherwise the
        // excluded list is consulted and a word passes unless it is listed there.
        if (ApiErrorMapper.fallbackInstance!!.finished) {
            //fallback to included list of allowed words
            if (!ApiErrorMapper.fallbackInstance!!.contains(lcWordTrim)) {
                rejectedWordCount += 1;
                return false
            }
        } else {
            if (ApiErrorMapper.instance == null) {
                ApiErrorMapper.instance = ApiErrorMapper(context, "ExcludedRandomWords.txt")
            }
            if (ApiErrorMapper.instance!!.contains(lcWordTrim)) {
                rejectedWordCount += 1;
                return false
            }
        }
        return true
    }

    @JvmStatic
    fun isWordLimitEnabled(): Boolean {
        // Creates the settings holder if needed, then reads the remote boolean flag.
        getSettingsHolder()
        return FeatureFlags.getBoolean2("limit_words_use")
    }

    @JvmStatic
    @Throws(ErrorCodeException::class)
    fun fetchUrlContent(async: ParseTable) {
        var `in`: InputStream? = null
        try {
            `in` = (async.payload as URLConnection).inputStream
            val baos = ByteArrayOutputStream(128)
            val buffer = ByteArray(128)
            var len = 0
            while (len != -1) {
                len = `in`.read(buffer)
                if (len != -1) baos.write(buffer, 0, len)
            }
            throw ErrorCodeException(8, baos.toString())
        } catch (e: IOException) {
            try {
                `in`?.close()
            } catch (closeError: IOException) {
                throw ErrorCodeException(4, closeError.message)
            }
            throw ErrorCodeException(4, e.message)
        } catch (e: Throwable) {
            try {
                `in`?.close()
            } catch (closeError: IOException) {
                throw ErrorCodeException(4, closeError.message)
            }
            throw e
        }
    }

    @JvmStatic
    fun fetchRemoteConfig(gen: TaskCompleter) {
        getSettingsHolder()
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600)
            .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        val fetchTask = firebaseRemoteConfig.fetchAndActivate()
        // A Task's completion listener fires on both success and failure, so a failed fetch
        // reaches a TaskCallback for gen twice: once from each listener.
        fetchTask.addOnCompleteListener(TaskCallback(gen))
        fetchTask.addOnFailureListener(TaskCallback(gen))
    }
}
