/*
 * Shared base for a chain of sign-up dialogs, plus static helpers that keep in-progress input in
 * the "lastEnteredData" preferences. Each dialog holds its host DialogContext and its parent, so
 * getRoot, dismissAll and dismissParent walk that chain upward. The helpers store and clear the
 * entered email, the SMS send time and the code expiry, and isCodeValid compares that expiry with
 * the clock. Error paths map an ApiException to a code and show a confirm dialog. sendRequest
 * hands requests to NetworkExecutor and schedules a follow-up runnable.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

public abstract class AuthUtils extends ResponsiveDialog2 {
    /**
     * Shared instance whose flag a and field b steer the host check in isValidHostAddress.
     */
    public static final d10 hostValidator = d10.f;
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

        // For a value that looks like a phone number, the only step is dc.owner.getClass(), which
        // throws NullPointerException if owner is null.
        if (showResend && isPhoneNumber(email)) {
            dc.owner.getClass();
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
        String countryPrefix = TextHelper.concatIntAndString(countryCode, "+");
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
     * Accepts an address only when d10.c splits it into two groups: a first part of at most 64
     * characters that d10.e matches, and a host that passes either the d10.d branch or the dm
     * checks. A null input, or one that ends with ".", is rejected at once.
     */
    public static boolean isValidHostAddress(String hostAddress) {
        if (hostAddress != null) {
            d10 validator;
            validator = hostValidator;
            validator.getClass();

            if (!hostAddress.endsWith(".")) {
                Matcher matcher = d10.c.matcher(hostAddress);
                if (matcher.matches()) {
                    String username = matcher.group(1);
                    boolean validUsername;
                    if (username != null && username.length() <= 64) {
                        Matcher usernamematcher = d10.e.matcher(username);
                        validUsername = usernamematcher.matches();
                    }
                    else {
                        validUsername = false;
                    }

                    if (validUsername) {
                        String host = matcher.group(2);
                        mz dm = validator.b;
                        Matcher hostmatcher = d10.d.matcher(host);
                        boolean validHost;

                        // When d10.d matches, its group 1 is tested as an address literal: first
                        // with pattern.a, then as IPv6-style text below.
                        if (hostmatcher.matches()) {
                            gk0 pattern;
                            pattern = gk0.b;
                            String hostIP = hostmatcher.group(1);
                            if (pattern.a(hostIP)) {
                                validHost = true;
                            }
                            else {
                                // Splits off an optional "/prefix"; more than one "/" fails, and a
                                // prefix must match gk0.c and fall in 0..128, so 129 fails on
                                // range.
                                String[] ipParts = hostIP.split("/", -1);
                                if (ipParts.length <= 2) {
                                    if (ipParts.length == 2) {
                                        Matcher ipPrefixMatcher;
                                        ipPrefixMatcher = gk0.c.matcher(ipParts[1]);
                                        if (ipPrefixMatcher.matches()) {
                                            int ipPrefix = Integer.parseInt(ipParts[1]);
                                            if (ipPrefix < 0 || ipPrefix > 128) {
                                                validHost = false;
                                                return validHost;
                                            }
                                        }
                                        else {
                                            validHost = false;
                                            return validHost;
                                        }
                                    }

                                    // Splits off an optional "%" suffix, which must match gk0.d;
                                    // more than one "%" fails.
                                    String[] ipAddress = ipParts[0].split("%", -1);
                                    if (ipAddress.length <= 2 && (ipAddress.length != 2 || gk0.d.matcher(ipAddress[1]).matches())) {
                                        String ipAddress0 = ipAddress[0];
                                        boolean hasDoubleColon = ipAddress0.contains("::");
                                        // At most one "::" is allowed, and a lone ":" at either
                                        // end fails, e.g. ":1::" is rejected.
                                        if (!hasDoubleColon || ipAddress0.indexOf("::") == ipAddress0.lastIndexOf("::")) {
                                            if (ipAddress0.startsWith(":") && !ipAddress0.startsWith("::") || ipAddress0.endsWith(":") && !ipAddress0.endsWith("::")) {
                                                validHost = false;
                                                return validHost;
                                            }

                                            String[] hextets = ipAddress0.split(":");

                                            // String.split drops trailing empty strings but keeps
                                            // a leading one. For a trailing "::" an empty group is
                                            // added back, e.g. "1::" gives [1, ""]; for a leading
                                            // "::" the extra leading empty string is removed, e.g.
                                            // "::1" gives ["", 1].
                                            if (hasDoubleColon) {
                                                List<String> temp = new ArrayList<>(Arrays.asList(hextets));
                                                if (ipAddress0.endsWith("::")) {
                                                    temp.add("");
                                                }
                                                else if (ipAddress0.startsWith("::") && !temp.isEmpty()) {
                                                    temp.remove(0);
                                                }

                                                hextets = temp.toArray(new String[0]);
                                            }

                                            // More than 8 groups fails before any group is parsed.
                                            if (hextets.length > 8) {
                                                validHost = false;
                                                return validHost;
                                            }

                                            // hextetCount counts 16-bit groups written out;
                                            // zeroGroupCount counts consecutive groups that ad0.a
                                            // accepts, and two in a row fail.
                                            int hextetCount = 0;
                                            int zeroGroupCount = 0;

                                            for (int hextetIndex = 0; hextetIndex < hextets.length; ++hextetIndex) {
                                                String hextet = hextets[hextetIndex];
                                                if (ad0.a(hextet)) {
                                                    ++zeroGroupCount;
                                                    if (zeroGroupCount > 1) {
                                                        validHost = false;
                                                        return validHost;
                                                    }

                                                    ++hextetCount;
                                                }
                                                else {
                                                    zeroGroupCount = 0;
                                                    // A group containing "." is allowed only in the last
                                                    // position, where pattern.a must accept it and it
                                                    // counts as two groups; any other group must be at
                                                    // most 4 hex digits.
                                                    if (hextetIndex != hextets.length - 1 || !hextet.contains(".")) {
                                                        if (hextet.length() > 4) {
                                                            validHost = false;
                                                            return validHost;
                                                        }

                                                        try {
                                                            // parseInt with radix 16 also accepts a leading "-",
                                                            // e.g. "-1" parses to -1, which the h < 0 test
                                                            // rejects.
                                                            int h = Integer.parseInt(hextet, 16);
                                                            if (h < 0 || h > 65535) {
                                                                validHost = false;
                                                                return validHost;
                                                            }
                                                        }
                                                        catch (NumberFormatException e) {
                                                            validHost = false;
                                                            return validHost;
                                                        }

                                                        ++hextetCount;
                                                    }
                                                    else {
                                                        if (!pattern.a(hextet)) {
                                                            validHost = false;
                                                            return validHost;
                                                        }

                                                        hextetCount += 2;
                                                    }
                                                }
                                            }

                                            // Without "::", exactly 8 groups are required, e.g.
                                            // "1:2:3:4:5:6:7:8"; with "::" fewer are accepted,
                                            // since the gap stands for the rest.
                                            if (hextetCount > 8) {
                                                validHost = false;
                                                return validHost;
                                            }

                                            if (hextetCount < 8 && !hasDoubleColon) {
                                                validHost = false;
                                                return validHost;
                                            }

                                            validHost = true;
                                            return validHost;
                                        }

                                        validHost = false;
                                        return validHost;
                                    }

                                    validHost = false;
                                    return validHost;
                                }

                                // Reached when the text holds more than one "/".
                                validHost = false;
                            }
                        }
                        else if (!validator.a) {
                            mz dmd = dm;
                            validHost = dmd.c(host);
                        }
                        else if (!dm.c(host) && (host.startsWith(".") || !dm.d(host))) {
                            validHost = false;
                        }
                        else {
                            validHost = true;
                        }

                        // Every failing path falls through to the final return false.
                        if (validHost) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        else {
            return false;
        }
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
        ApiErrorCode lastErrorCode = ApiErrorMapper.errorCodeOf(e);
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

    public void onDismiss2() {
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
     * Queues request on NetworkExecutor, then posts a LayoutCheckRunnable for this dialog 200 ms
     * later on the shared handler; the post is made whether or not the request has finished.
     */
    public final void sendRequest(ApiRequest request) {
        NetworkExecutor.execute(request);
        BaseApplication.handler.postDelayed(new LayoutCheckRunnable(this, 16), 200);
    }

    /**
     * Closes at once only when the stored email, phone, name and password are all empty. Otherwise
     * it asks first, passing R.string.yes with a LifecycleCleanupTask built from this dialog,
     * which must also be an ApiRequest for the cast to succeed.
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
            LifecycleCleanupTask cancelback = new LifecycleCleanupTask((ApiRequest) this, 15);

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
     * Preconditions3.report.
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
                Preconditions3.report(e);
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
