/*
 * Bundles many unrelated behaviours in one object: the `category` set by the constructor decides
 * how every method reads the untyped `first` and `second` slots and which branch of each `when`
 * runs. The categories adapt API results and failures to sign-in dialogs, build the country
 * spinner, keep the download task list, record the "active" ping and forward a bitmap callback.
 * A caller must use only the methods that match the category it built, because each method casts
 * the slots without checking.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.telephony.TelephonyManager
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.google.common.base.Preconditions
import com.fenlerel.connect.common.io.CommandServer
import com.fenlerel.connect.common.api.Storage
import com.fenlerel.connect.common.beans.Alias
import com.fenlerel.connect.common.beans.UserProfile
import com.fenlerel.connect.common.io.ApiErrorCode
import com.fenlerel.connect.common.io.ApiException
import com.fenlerel.connect.common.util.ApiExecutionListener
import com.fenlerel.msdict.viewer.DownloadService

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

class CountryCodePicker : ApiErrorListener, ApiExecutionListener, ResultCallback {

    /**
     * Chooses the branch every overridden method takes; it is fixed at construction and never
     * changes.
     */
    val category: Int
    /**
     * Holds a different type per category (a node, map, alias, context, dialog and so on); every
     * use is an unchecked cast.
     */
    var first: Any? = null
    var second: Any? = null

    /**
     * Leaves both slots null; the caller sets them (the download list sets `tasks` and
     * `listener`).
     */
    constructor(category: Int, marker: Boolean) {
        this.category = category
    }

    constructor(first: Any?, category: Int, second: Any?, marker: Boolean) {
        this.category = category
        this.first = first
        this.second = second
    }

    constructor(category: Int, second: Any?, first: Any?) {
        this.category = category
        this.second = second
        this.first = first
    }

    /**
     * The `extra` argument is not stored, and the alias goes to `first` with the dialog in
     * `second`, which is the layout the default `onFailure` branch reads.
     */
    constructor(dialog: SignInDialog, alias: String?, extra: String?) {
        this.category = 17
        this.second = dialog
        this.first = alias
    }

    /**
     * The handler is bound to the service's main looper, so anything posted to it runs on that
     * thread.
     */
    constructor(service: DownloadService) {
        this.category = 22
        this.second = service
        this.first = Handler(service.mainLooper)
    }

    fun acceptsResult(): Boolean {
        // Only categories 4, 10 and 18 report that they take results; every other category returns
        // false.
        return when (category) {
            4 -> {
                true
            }
            10 -> {
                true
            }
            18 -> {
                true
            }
            else -> {
                false
            }
        }
    }

    override fun onResult(obj: Any?) {
        val result = obj as ApiErrorMapper
        when (category) {
            // Category 4 always dismisses the progress first. It then forwards the result unless
            // it is both unsuccessful and cancelled, so a cancelled failure is dropped silently.
            4 -> {
                (second as AuthUtils).dismissProgress()
                if (result.isSuccess() || !result.finished) (first as ResultCallback).onResult(result)
            }
            10 -> {
                val value = result.storage
                ErrorLog.log("batch update result: ", result.isSuccess())
                // Timestamps are written only for a successful batch that returned a value.
                // Failures just log and leave the stored entries untouched.
                if (result.isSuccess() && value != null) {
                    ErrorLog.log("updateTimestamps", value)
                    val actions = first as List<Storage.Action>
                    val timestamp = value as Long
                    val store = second as SyncSession
                    SyncEditor(store, false).run {
                        for (action in actions) {
                            val key = action.key
                            val data = action.data
                            // An action whose key is no longer in the index is skipped.
                            val entry = store.getEntry(key) ?: continue

                            // If the stored value still equals what was sent (both null, or the
                            // same string), the entry takes the server timestamp and the flag
                            // true. Otherwise the value changed locally after sending, so it keeps
                            // its stored value, is flagged false, and is stamped later than the
                            // server. For example, a modified time of 1000 and a server timestamp
                            // of 1500 give 1501.
                            val stored = entry.second as String?
                            if (stored == null) {
                                if (data == null) {
                                    put(key, null, timestamp, true)
                                    continue
                                }
                            } else if (stored == data) {
                                put(key, data, timestamp, true)
                                continue
                            }
                            val max = maxOf((entry.first as Date).time, 1L + timestamp)
                            put(key, stored, max, false)
                        }
                        // All puts go through one editor and are committed once after the loop.
                        commit()
                    }
                }
            }
            18 -> {
                val dialog = second as AuthUtils
                // A successful result carrying a profile updates the account, with the alias from
                // `first` passed to the callback. The early return skips the error handling below.
                if (result.isSuccess()) {
                    if (result.storage is UserProfile) {
                        ErrorLog.log("profile updated for", first as String?)
                        ConnectCallback(dialog.host, 1).onResult(result)
                        return
                    }
                }
                // Cancelled results show nothing. A failure with no API error code gets the
                // generic sign-in error; otherwise the code's own message is shown.
                if (!result.finished) {
                    val code = ApiErrorMapper.getErrorCode(result.payload as ApiException?)
                    if (code == null) dialog.showMessage(R.string.autologin_error_signin)
                    else dialog.showApiError(code)
                }
            }
            else -> {
                // Any API error ends the call silently. Otherwise the profile, possibly null, is
                // passed on with a dialog callback.
                if (result.payload as ApiException? != null) return

                ConnectCallback(first as DialogContext, 1).onResult(result)
                (second as AuthUtils).onRequestSuccess()
            }
        }
    }

    override fun onFailure(e: ApiException?, z: Boolean) {
        when (category) {
            // Category 14 passes the alias, the error and the flag straight to the dialog; no error
            // means the request was done.
            14 -> {
                if (e == null) (second as AuthUtils).onRequestSuccess()
                else (second as AuthUtils).handleApiError(first as String?, e, z)
            }
            else -> {
                val dialog = second as SignInDialog
                val accounts = dialog.host
                val alias = first as String?
                val code = ApiErrorMapper.getErrorCode(e)
                // A null code means the sign-in worked, so the accounts are refreshed before the
                // dialog reports success.
                if (code == null) {
                    accounts.refresh()
                    dialog.onRequestSuccess()
                } else {
                    // The codes are tested in order and the first match wins. Each match shows a
                    // specific message or starts a follow-up flow.
                    if (code.`in`(ApiErrorCode.passwordDoesNotMatch)) {
                        dialog.showMessage(R.string.invalid_password)
                    } else if (code.`in`(ApiErrorCode.phoneWrongCountryCode) || code == ApiErrorCode.phoneMissingCodeOrWrongFormat) {
                        dialog.showMessage(R.string.invalid_phone_number)
                    } else if (code.`in`(ApiErrorCode.lockedOutAfterFailedSignIns)) {
                        dialog.showMessage(R.string.user_is_locked_out)
                    } else if (code.`in`(ApiErrorCode.identityNotValidatedYet)) {
                        // An identity not yet validated starts verification for the alias that was
                        // just tried.
                        ErrorDialogHelper(
                            accounts,
                            dialog.context,
                            dialog
                        ).showError(alias)
                    } else if (code.`in`(ApiErrorCode.accountNotFound, ApiErrorCode.identityNotFound)) {
                        // When the account or identity is unknown, a dialog offers a retry action
                        // for the same alias, plus a cancel button.
                        val retryAction = TaskRunnable4(dialog, 20, alias, false)
                        val message = dialog.context.getString(R.string.invalid_login)
                        val context = dialog.context
                        ResponsiveDialog2.showConfirmDialog(
                            context,
                            0,
                            message,
                            R.string.login_not_exist,
                            retryAction,
                            context.getString(R.string.cancel)
                        )
                    } else if (!z) {
                        dialog.showApiError(code)
                    }
                }
            }
        }
    }

    fun execute() {
        when (category) {
            0 -> {
                val lookup = second as ErrorDialogHelper
                // Starts from the given alias, which stays in use if the profile has no unverified
                // alias or cannot be read.
                var alternateAlias: String? = first as String?
                val accounts = lookup.owner
                try {
                    val aliases = accounts.getAccount().getProfile().aliases
                    // Picks the first alias whose status is not verified.
                    for (candidate in aliases) {
                        if (candidate.status == Alias.Verified.yes) {
                            continue
                        }
                        alternateAlias = candidate.alias
                        break
                    }
                } catch (e: Exception) {
                    // without an unverified alias the given one is used
                }

                if (!TextUtils.isEmpty(alternateAlias)) {
                    // The verification request gets 3 when an account is signed in and 2
                    // otherwise.
                    val purpose = if (accounts.getAccount() != null) 3 else 2
                    accounts.resendCode(
                        alternateAlias,
                        AliasCallback(lookup, 2),
                        purpose
                    )
                } else {
                    // With no alias to verify, the dialog gets an invalid-email error instead.
                    (lookup.dialog as AuthUtils?)?.showApiError(ApiErrorCode.invalidEmail)
                }
            }
            else -> {
                val authDialog = second as AuthUtils
                val accounts = authDialog.host
                val alias = first as String?
                val dismissHandler = authDialog.dismissListener
                // Builds the sign-in dialog over the auth dialog and shares its accounts.
                val dialog = SignInDialog(
                    R.string.sign_in_title,
                    authDialog,
                    accounts,
                    "DialogSignInCustom",
                    true
                )
                // As the other password dialogs do, the window is made secure before the form is
                // inflated into the dialog's content.
                dialog.setSecureWindow()
                LayoutInflater.from(dialog.context).inflate(R.layout.signin_layout, dialog.contentContainer)
                // Skipping closes the dialog and tells the host the login was skipped, as back does
                // on the sign-in sheet.
                dialog.findViewById<View>(R.id.btnSignInSkip)!!.setOnClickListener {
                    dialog.dismiss()
                    accounts.notifyEvent(SyncEvent.loginSkipped, null, null)
                }

                val textView = dialog.findViewById<TextView>(R.id.noAccountMessage)!!
                // Underlines the whole existing text, from 0 to its full length.
                val content = SpannableString(textView.text)
                content.setSpan(UnderlineSpan(), 0, content.length, 0)
                textView.text = content

                textView.setOnClickListener(ClearEmailClickListener(dialog))
                dialog.findViewById<View>(R.id.btnSignInClose)!!.setOnClickListener { dialog.dismiss() }
                dialog.findViewById<EditText>(R.id.password_input)!!.setOnEditorActionListener(EditorActionListener(dialog, 1))

                val underlinedView = dialog.findViewById<TextView>(R.id.underlined_link)!!
                val underlinedText = SpannableString(underlinedView.text)
                underlinedText.setSpan(UnderlineSpan(), 0, underlinedText.length, 0)
                underlinedView.text = underlinedText

                // The keyboard starts hidden. Focus moves to the password field only when an alias
                // is prefilled.
                dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                if (alias != null) {
                    dialog.findViewById<TextView>(R.id.email_field)!!.text = alias
                    dialog.findViewById<View>(R.id.password_input)!!.requestFocus()
                } else {
                    // A missing or empty config value keeps the default of true. Otherwise
                    // `parseBoolean` gives true only for "true" in any letter case.
                    val shouldRequestCredential = ConfigUtils.getProperty("shouldRequestCredential", null)
                    var bShouldRequestCredential = true
                    if (!TextUtils.isEmpty(shouldRequestCredential)) {
                        try {
                            bShouldRequestCredential = java.lang.Boolean.parseBoolean(shouldRequestCredential)
                        } catch (ignore: Throwable) {
                            Preconditions3.reportThrowable(ignore)
                        }
                    }
                    if (bShouldRequestCredential) {
                        dialog.host.refresh()
                    }
                }
                // The auth dialog's dismiss listener, if it has one, carries over to the new
                // dialog.
                if (dismissHandler != null) {
                    dialog.setOnDismissListener(dismissHandler)
                }
                NetworkExecutor.showDialogSafely(dialog)
            }
        }
    }

    @Throws(IOException::class)
    fun findByCanonicalPath(file: File): DownloadTask? {
        // Linear scan that returns the first tracked file with the same canonical path, or null.
        // Resolving a canonical path can throw `IOException`.
        val arrayList = this.second as ArrayList<DownloadTask>
        for (i in 0 until arrayList.size) {
            val trackedFile = arrayList[i]
            val canonicalPath = file.canonicalPath
            if (trackedFile.file.canonicalPath == canonicalPath) {
                return trackedFile
            }
        }

        return null
    }

    fun getCountryCode(): Int {
        // Assumes the spinner has a selection whose item is a `CountryItem`.
        return ((second as Spinner).selectedItem as CountryItem).code
    }

    fun setOnItemSelectedListener(onItemSelectedListener: AdapterView.OnItemSelectedListener?) {
        val context = first as Context
        val spinner = second as Spinner
        // The background is copied through its constant state before tinting, so the color filter
        // does not change other users of the shared state.
        val spinnerBackground = spinner.background.constantState
        if (spinnerBackground != null) {
            val drawable = spinnerBackground.newDrawable()
            drawable.setColorFilter(
                context.resources.getColor(R.color.gray_most_darker),
                PorterDuff.Mode.SRC_ATOP
            )
            spinner.background = drawable
        }
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Prefers the SIM country, upper-cased. When that is empty, the country stored in settings
        // is used.
        var countryCode = telephonyManager.simCountryIso.uppercase(Locale.getDefault())
        if (TextUtils.isEmpty(countryCode)) {
            val country = BaseApplication.dictApp.getLoginInterface().getCountry()
            if (country != null) {
                countryCode = country.uppercase(Locale.getDefault())
            }
        }

        val countryList = ArrayList<CountryItem>()
        val inputStream = BaseApplication.dictApp.resources.openRawResource(R.raw.countries_json)
        var defaultValue: CountryItem? = null
        try {
            try {
                // The raw resource is a JSON array of {iso, code} objects.
                val countries = CommandServer.MAPPER.readValue(inputStream, object : TypeReference<List<CountryData>>() {})
                val size = countries.size
                // A saved code of -1 means no country code was entered before.
                val lastEnteredCode = Prefs.get("lastEnteredData").getInt("enteredCountryCode", -1)
                var index = 0
                while (index < size) {
                    val data = countries[index] as CountryData
                    val iso = data.iso
                    val code = data.code
                    val language = Locale.getDefault().language
                    // Each country name is shown in the default locale's language.
                    val localCountryName = Locale(language, iso).displayCountry
                    val item = CountryItem()
                    item.code = code
                    item.name = localCountryName
                    countryList.add(item)
                    // A saved code picks the item with that code. With no saved code, the item
                    // whose ISO matches the SIM or settings country is picked. If several items
                    // match, the last one wins.
                    if (lastEnteredCode == code || lastEnteredCode == -1 && iso == countryCode) {
                        defaultValue = item
                    }

                    ++index
                }
            } catch (ex: IOException) {
                Preconditions3.reportThrowable(ex)
            }
        } finally {
            // The raw resource stream is closed whether or not parsing worked.
            inputStream.close()
        }

        // Sorting uses `CountryItem`'s own ordering, which is why the default's position is looked
        // up afterwards.
        countryList.sort()
        val customAdapter = ArrayAdapter(
            context,
            R.layout.spinner_country_arrow_layout,
            countryList
        )
        customAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = customAdapter
        if (defaultValue != null) {
            spinner.setSelection(countryList.indexOf(defaultValue))
        }
        spinner.invalidate()
        // The listener is attached only after the adapter and the initial selection are set.
        spinner.onItemSelectedListener = onItemSelectedListener
    }

    fun clearSavedAuth(e: Exception) {
        val progressDialog = second as SignInDialog
        // The progress dialog is dismissed first, whatever the exception.
        progressDialog.dismiss()
        val session = first as AppleSignInState

        ErrorLog.log("will clear saved stuff")
        val request = session.request
        // Clears the stored server auth code and user by writing null for both keys.
        Prefs.get("AppleAlt").edit()
            .putString("server_auth_code", null)
            .putString("server_user", null)
            .apply()
        val pending = AppleSignInHelper.pendingRequests
        // Both request codes leave the pending registry, so neither can be matched again.
        pending.remove(request.primaryCode)
        pending.remove(request.secondaryCode)
        val callback = request.callback as ResultCallback
        // A cancelled sign-in delivers a FALSE result. Any other exception delivers a server
        // error.
        if (e is java.util.concurrent.CancellationException) {
            callback.onResult(
                ApiErrorMapper(
                    java.lang.Boolean.FALSE
                )
            )
        } else {
            callback.onResult(
                ApiErrorMapper(
                    ApiErrorCode.serverError
                )
            )
        }

        // Clearing the pending request ends the dialog's link to this sign-in attempt.
        progressDialog.pendingRequest = null
    }

    fun markAllDirty() {
        var i = 0
        // The list size is read again on each pass, and each file is marked dirty while holding
        // that file's own lock.
        while (i < (this.second as ArrayList<*>).size) {

            val trackedFile = (this.second as ArrayList<*>)[i] as DownloadTask

            synchronized(trackedFile) {
                trackedFile.dirty = true
                ++i
            }
        }
    }

    fun setBitmap(bitmap: Bitmap?) {
        var height = 0
        if (!Preconditions3.checkCondition(bitmap == null)) {
            val target = this.first as DelegatingDrawable
            val source = this.second as Drawable?
            val width = if (source == null) 0 else source.intrinsicWidth
            if (source != null) {
                height = source.intrinsicHeight
            }
            val icon = BitmapIconDrawable()
            icon.width = LayoutUtils.dpToPx(75.0f).toInt()
            LayoutUtils.dpToPx(75.0f)
            icon.bitmap = bitmap
            icon.width = width
            icon.height = height
            if ((icon as Drawable) === target) {
                return
            }
            // The new icon inherits the target's bounds before becoming its delegate, and
            // invalidation makes the target redraw.
            val bounds = target.bounds
            target.delegate = icon
            icon.bounds = bounds
            target.invalidateSelf()
        }
    }

    override fun onExecuted(apiErrorCode: ApiErrorCode?) {
        val active = this.first as String?
        if (apiErrorCode != null) {
            val message = "could not do msapps active: $apiErrorCode"
            Log.println(Log.WARN, "AnonUtils", message + "\n" + Log.getStackTraceString(null))
            return
        }

        Log.println(
            Log.INFO,
            "AnonUtils",
            CommonUtils.concat("msapps active ok ", active) + "\n" + Log.getStackTraceString(null)
        )
        // 86400000 ms is 24 hours, so the stored expiry is one day from now. The active value
        // itself goes into the preferences held in `second`.
        val expiry = System.currentTimeMillis() + 86400000L
        Prefs.get("com.fenlerel.office.timesettings").edit().putLong("active", expiry).apply()
        (this.second as SharedPreferences).edit().putString("active", active).apply()
    }

}
