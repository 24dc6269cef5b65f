/*
 * Shared base for a chain of sign-up dialogs, plus static helpers that keep in-progress input in
 * the "lastEnteredData" preferences. Each dialog holds its host DialogContext and its parent, so
 * getRoot, dismissAll and dismissParent walk that chain upward. The helpers store and clear the
 * entered email, the SMS send time and the code expiry, and isCodeValid compares that expiry with
 * the clock. Error paths map an ApiException to a code and show a confirm dialog. sendRequest
 * shows the next dialog of the chain and schedules a follow-up runnable.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

import org.apache.commons.validator.routines.EmailValidator;

import java.util.regex.Matcher;

public abstract class AuthUtils extends ResponsiveDialog2 {
    /**
     * Logged with "trackAction:" every time show runs.
     */
    public final String tag;

    public final DialogContext host;
    /**
     * Dialog that opened this one; null marks the root of the chain, which getRoot, dismissAll and
     * dismissParent depend on.
     */
    public final AuthUtils parent;
    /**
     * A listener from outside for this dialog's dismissal, handed on to a sign-in dialog opened
     * from this one; null when there is none.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * host must be non-null, because its activity is read before any field is set; that activity,
     * the gravity and the width flag go to ResponsiveDialog2.
     */
    public AuthUtils(int gravity, AuthUtils parent, DialogContext host, String tag, boolean width) {
        super(host.getActivity(), gravity, width);
        this.tag = tag;
        this.host = host;
        this.parent = parent;

		// The layout may not contain end_padding, hence the null check; when it is present it is
		// taken out of focus traversal.
		View end_padding = findViewById(R.id.end_padding);
        if (end_padding != null) {
            end_padding.setFocusable(false);
        }
    }

    /**
     * Stores email under "enteredEmail", then opens a SignUpWithEmailDialog rooted at the chain's
     * root through caller.sendRequest. A null email, as ClearEmailClickListener sends, gives
     * showResend false; any other value gives true.
     */
    public static void saveEnteredEmail(AuthUtils caller, String email) {
        DialogContext dc = caller.host;
        AuthUtils root = caller.getRoot();
        boolean showResend;

        if (email != null) {
            showResend = true;
        }
        else {
            showResend = false;
        }

        // For a value that looks like a phone number, the only step is dc.config.getClass(), which
        // throws NullPointerException if config is null.
        if (showResend && isPhoneNumber(email)) {
            dc.config.getClass();
        }

        // apply updates the in-memory preferences at once, so the dialog built on the next line
        // can already read the new value.
        Prefs.get("lastEnteredData").edit().putString("enteredEmail", email).apply();
        caller.sendRequest(new SignUpWithEmailDialog(dc, root, showResend, null));
    }

    /**
     * Stores the current wall-clock time in milliseconds under "sendSMSTimeId"; clearEnteredData
     * removes it.
     */
    public static void recordSmsSendTime() {
        long currentTimeMillis = System.currentTimeMillis();
        SharedPreferences.Editor editor = Prefs.get("lastEnteredData").edit();
        editor.putLong("sendSMSTimeId", currentTimeMillis).apply();
    }

    /**
     * Turns the "timeout" payload entry into an absolute expiry: the current time plus the parsed
     * value, e.g. "60000" at now = 1,000,000 gives 1,060,000. A missing or empty timeout stores 0,
     * which isCodeValid treats as expired. A null e writes nothing.
     */
    public static void saveVerificationState(ApiException e, int verificationType) {
        if (e != null) {
            Object payloadMap = e.getPayload().get("timeout");
            // A payload value that is not a String throws ClassCastException here, and non-numeric
            // text throws NumberFormatException in parseLong below.
            String timeout = payloadMap == null ? null : (String) payloadMap;
            long expirationTime;
            if (!TextUtils.isEmpty(timeout)) {
                long currentTimeMillis = System.currentTimeMillis();
                expirationTime = currentTimeMillis + Long.parseLong(timeout);
            }
            else {
                expirationTime = 0;
            }

            // The expiry and the type are written in two separate edits, each applied on its own.
            Prefs.get("lastEnteredData").edit().putLong("codeExpirationTime", expirationTime).apply();
            Prefs.get("lastEnteredData").edit().putInt("verificationType", verificationType).apply();
        }
    }

    /**
     * Removes all nine keys kept in "lastEnteredData", each with its own edit and apply; keys that
     * are already absent are ignored.
     */
    public static void clearEnteredData() {
        String id = "lastEnteredData", keyId;
        SharedPreferences sp = Prefs.get(id);
        keyId = "enteredEmail";
        sp.edit().remove(keyId).apply();
        keyId = "friendInviteId";
        sp.edit().remove(keyId).apply();
        keyId = "enteredPhone";
        sp.edit().remove(keyId).apply();
        keyId = "enteredCountryCode";
        sp.edit().remove(keyId).apply();
        keyId = "enteredName";
        sp.edit().remove(keyId).apply();
        keyId = "enteredPass";
        sp.edit().remove(keyId).apply();
        keyId = "verificationType";
        sp.edit().remove(keyId).apply();
        keyId = "codeExpirationTime";
        sp.edit().remove(keyId).apply();
        keyId = "sendSMSTimeId";
        sp.edit().remove(keyId).apply();
    }

    /**
     * These getters return "" rather than null when the key is missing, so callers test with
     * isEmpty, as confirmExit does.
     */
    public static String getFriendInviteId() {
        SharedPreferences sp = Prefs.get("lastEnteredData");
        return sp.getString("friendInviteId", "");
    }

    public static String getEnteredEmail() {
        SharedPreferences sp = Prefs.get("lastEnteredData");
        return sp.getString("enteredEmail", "");
    }

    public static String getEnteredPhone() {
        SharedPreferences sp = Prefs.get("lastEnteredData");
        return sp.getString("enteredPhone", "");
    }

    /**
     * Prefixes phoneNumbr with the text built from countryCode and "+", unless the number already
     * starts with that text, so a second call does not add the prefix twice. phoneNumbr must be
     * non-null.
     */
    public static String withCountryCode(int countryCode, String phoneNumbr) {
        String countryPrefix = "+" + countryCode;
        if (phoneNumbr.startsWith(countryPrefix)) {
            return phoneNumbr;
        }
        else {
            countryPrefix = countryPrefix.concat(phoneNumbr);
        }

        return countryPrefix;
    }

    /**
     * True while the stored expiry has not yet passed; with no stored expiry, the default 0 makes
     * it false.
     */
    public static boolean isCodeValid() {
        SharedPreferences sp = Prefs.get("lastEnteredData");
        long ceTime = sp.getLong("codeExpirationTime", 0);
        long l2 = System.currentTimeMillis();
        return ceTime >= l2;
    }

    /**
     * Accepts an e-mail address as commons-validator's EmailValidator does: a user part of at most
     * 64 characters and a domain or address literal. A null input, or one that ends with ".", is
     * rejected.
     */
    public static boolean isValidHostAddress(String hostAddress) {
        return EmailValidator.getInstance().isValid(hostAddress);
    }

    /**
     * Whole-string match against Android's Patterns.PHONE, so any surrounding text makes it fail;
     * null gives false.
     */
    public static boolean isPhoneNumber(String str) {
        if (str != null) {
            Matcher matcher = Patterns.PHONE.matcher(str);
            return matcher.matches();
        }

        return false;
    }

    /**
     * Shows a confirm dialog with the calc_engine_error text, then ":" and the code, and only an
     * OK label.
     */
    public static void showErrorToast(Context context, ApiErrorCode code) {
        String enginerrtxt = context.getString(R.string.calc_engine_error);
        enginerrtxt += ":" + code;
        String okStr = context.getString(R.string.ok);
        ResponsiveDialog2.showConfirmDialog(context, 0, enginerrtxt, 0, null, okStr);
    }

    /**
     * Picks one reaction from the code of e. A null code always shows no_internet, and the three
     * too-many-requests codes show too_many_resends. Any other code goes to showApiError only when
     * fail_secondarily is false; otherwise nothing is shown.
     */
    public void handleApiError(String message, ApiException e, boolean fail_secondarily) {
        ApiErrorCode lastErrorCode = ApiErrorMapper.getErrorCode(e);
        String errortext;

        if (lastErrorCode == null) {
            errortext = getContext().getString(R.string.no_internet);
            Context context = this.getContext();
            String okStr = context.getString(R.string.ok);
            showConfirmDialog(context, 0, errortext, 0, null, okStr);
            return;
        }
        else if (lastErrorCode.in(ApiErrorCode.tooManyResendValidationRequests, ApiErrorCode.tooManyResetPasswordRequests, ApiErrorCode.tooManyResetPasswordAttempts)) {
            showMessage(R.string.too_many_resends);
        }
        else if (!fail_secondarily)
            showApiError(lastErrorCode);
    }

    /**
     * Runs when the dialog is dismissed; subclasses undo what they registered while open.
     */
    public void onClosed() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        onClosed();
    }

    /**
     * Sets FLAG_SECURE, which blocks screenshots of the window, only when
     * ConfigUtils.allowScreenshots is false; if getWindow returns null, nothing happens.
     */
    public final void setSecureWindow() {
        if (!ConfigUtils.allowScreenshots) {
            Window window = this.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    /**
     * Shows request through NetworkExecutor.showDialogSafely, then posts a LayoutCheckRunnable for this dialog 200 ms
     * later on the shared handler; the post is made whether or not the request has finished.
     */
    public final void sendRequest(AuthUtils request) {
        NetworkExecutor.showDialogSafely(request);
        BaseApplication.mainHandler.postDelayed(new LayoutCheckRunnable(this, 16), 200);
    }

    /**
     * Closes at once only when the stored email, phone, name and password are all empty. Otherwise
     * it asks first, passing R.string.yes with a LifecycleCleanupTask built from this dialog.
     */
    public final void confirmExit() {
        Context context = getContext();

        String enteredEmail = getEnteredEmail();
        String enteredPhone = getEnteredPhone();
        String enteredName = Prefs.get("lastEnteredData").getString("enteredName", "");
        String enteredPass = Prefs.get("lastEnteredData").getString("enteredPass", "");

        if (TextUtils.isEmpty(enteredEmail) && TextUtils.isEmpty(enteredPhone) && TextUtils.isEmpty(enteredName) && TextUtils.isEmpty(enteredPass))
            clearAndDismiss();
        else {
            String exitText = context.getString(R.string.signup_exit_confirmation);
            LifecycleCleanupTask cancelback = new LifecycleCleanupTask(this, 15);

            String btnConfirmExit = context.getString(R.string.no);
            showConfirmDialog(context, 0, exitText, R.string.yes, cancelback, btnConfirmExit);
        }
    }

    /**
     * Checks the fields in order and stops at the first empty one, showing message once and
     * returning false; an empty id list gives true. Each id must name an EditText in this dialog,
     * or getText throws. Whitespace counts as input.
     */
    public final boolean validateFieldsFilled(int message, int... fieldId) {
        for (int eachId : fieldId) {
            EditText field = this.findViewById(eachId);
            String fieldInput = field.getText().toString();

            if (fieldInput.isEmpty()) {
                showMessage(message);
                return false;
            }
        }
        return true;
    }

    /**
     * Preferences are cleared before the chain closes, so the next sign-up starts with no stored
     * input.
     */
    public void clearAndDismiss() {
        clearEnteredData();
        dismissParent();
    }

    /**
     * Closes the parents first, from the root down, then this dialog. Each level catches its own
     * IllegalArgumentException, so a parent that fails does not stop this one. A message ending in
     * "not attached to window manager", or a null message, is dropped; any other goes to
     * Preconditions3.reportThrowable.
     */
    public final void dismissAll() {
        try {

            AuthUtils parent = this.parent;

            if (parent != null) {
                parent.dismissAll();
            }
            this.dismiss();
        }
        catch (IllegalArgumentException e) {
            String it = e.getMessage();
            if (it != null && !it.endsWith("not attached to window manager")) {
                Preconditions3.reportThrowable(e);
            }
        }
    }

    /**
     * Walks up to the root and dismisses on the way back down, but only dialogs that have a
     * parent: the root stays open, and on the root itself this does nothing.
     */
    public void dismissParent() {
        AuthUtils parent = this.parent;
        if (parent != null) {
            parent.dismissParent();
            this.dismiss();
        }
    }

    /**
     * A request made from this dialog succeeded: the dialog closes.
     */
    public void onRequestSuccess() {
        dismiss();
    }

    /**
     * Shows or hides the progress_container view while a request runs; layouts without it are
     * left as they are.
     */
    public void showProgress() {
        View progress = findViewById(R.id.progress_container);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgress() {
        View progress = findViewById(R.id.progress_container);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Null when no host is set.
     */
    public final Activity getActivity() {
        DialogContext hostActivity = this.host;
        if (hostActivity == null) {
            return null;
        }

        return hostActivity.getActivity();
    }

    /**
     * Follows parent links to the dialog with no parent; a cycle in the links would recurse
     * without end.
     */
    public final AuthUtils getRoot() {
        AuthUtils parent = this.parent;
        return parent != null ? parent.getRoot() : this;
    }

    /**
     * Any Throwable from super.show() is swallowed, and the tag is logged even when showing
     * failed.
     */
    public void show() {
        try {
            super.show();
        }
        catch (Throwable e) {

        }
        ErrorLog.log("trackAction:", tag);
    }

    /**
     * clientError gets the bad_credentials text; every other code gets the same engine-error text
     * as showErrorToast.
     */
    public final void showApiError(ApiErrorCode errorcode) {
        if (errorcode == ApiErrorCode.clientError) {
            showMessage(R.string.bad_credentials);
        }
        else {
            String errortext = getContext().getString(R.string.calc_engine_error);
            errortext += ":" + errorcode;
            String okStr = getContext().getString(R.string.ok);
            showConfirmDialog(getContext(), 0, errortext, 0, null, okStr);
        }
    }

    /**
     * Back closes the whole chain, not just this dialog.
     */
    public void navigateBack() {
        this.dismissAll();
    }

    /**
     * Shows the text of stringId in a confirm dialog with only an OK label.
     */
    public final void showMessage(int stringId) {
        String text = getContext().getString(stringId);
        String okStr = getContext().getString(R.string.ok);
        showConfirmDialog(getContext(), 0, text, 0, null, okStr);
    }
}
