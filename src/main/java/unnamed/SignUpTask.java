/*
 * Dialog step that checks a code sent by SMS, in the three modes chosen by its constructors. The
 * main constructor inflates the layout, then either registers for incoming SMS data or prefills
 * the code from the last stored SMS and may submit at once. It then binds buttons and starts a
 * countdown from the stored send time. submit and resend go through dialogContext, and results
 * come back through onResult and showError, which clears requestPending so another request can go
 * out.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlerel.connect.common.api.Auth;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.util.SmsContentUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public final class SignUpTask extends AuthUtils
{
    public static final int DEFAULT_MODE = 0;
    public int mode;

    public final TextView countdownView;
    public final String accountKey;

    /**
     * Set when a verify or reset request is sent and cleared by showError; resend sends nothing
     * while it is true.
     */
    public volatile boolean requestPending;

    // mode: 0 = code verification, 1 = forgotten password, 2 = sign-up verification
    /**
     * Code steps still waiting for an SMS code, held weakly; the constructor adds this dialog when
     * no code is stored yet and onDetachedFromWindow removes it.
     */
    public static final CopyOnWriteArrayList<WeakReference<SignUpTask>> smsListeners = new CopyOnWriteArrayList<>();

    public SignUpTask(DialogContext dialogContext, String screenName, int titleId, AuthUtils parent, String accountKey, int layoutId, byte mode)
    {
        super(titleId, parent, dialogContext, screenName, false);
        this.mode = mode;

        String sms;

        this.accountKey = accountKey;
        LayoutInflater.from(getContext()).inflate(layoutId, contentContainer);
        findViewById(R.id.verification_action).setOnClickListener(new ActionClickListener2(this));
                // An empty stored SMS means no code has arrived yet, so a weak reference to this dialog
        // joins the shared listener list; onDetachedFromWindow removes it again.
        sms = Prefs.get("lastReceivedSmsData").getString("lastSmsKey", "");
        if (TextUtils.isEmpty(sms)) {
            smsListeners.add(new WeakReference(this));
        } else {
            // The code is prefilled only when the field is empty, so typed input is never
            // overwritten. Modes 0 and 2 then submit right away; mode 1 moves focus to the second
            // field, which still needs input.
            if (TextUtils.isEmpty(((EditText)findViewById(R.id.verification_code)).getText().toString())) {
                ((EditText)findViewById(R.id.verification_code)).setText(SmsContentUtil.extractSecretFromContent(sms));

                switch (this.mode) {
                    case 0:
                        submit();
                        break;
                    case 1:
                        ((EditText)findViewById(R.id.password_input)).requestFocus();
                        break;
                    default:
                        submit();
                        break;
                }
            }
        }

        // Every mode gets the resend and confirm listeners; mode 2 additionally gets two links:
        // the first closes this step to go back to the number (to change it), the second opens
        // the sign-up with email instead.
        switch (this.mode) {
            case 2:
                bindButtons();
                findViewById(R.id.primary_link).setOnClickListener(v -> dismiss());

                findViewById(R.id.secondary_link).setOnClickListener(new ClearEmailClickListener(this));
                break;
            default:
                bindButtons();
        }
        // countdownView must be assigned before updateTimer, which posts to it.
        countdownView = (TextView)findViewById(R.id.countdown);
        updateTimer(0);

        // Seconds left out of 241 since the stored send time; e.g. 60 seconds elapsed gives 181.
        // With no stored time the default 0 makes the elapsed time huge, so the value is negative
        // and the resend button starts enabled.
        int secondsLeft = 241 - (int)((System.currentTimeMillis() - Prefs.get("lastEnteredData").getLong("sendSMSTimeId", 0L)) / 1000L);

        startCountdown(secondsLeft);
    }

    /**
     * The value passed to resendCode: 3 for mode 0, 1 for mode 1, 2 otherwise.
     */
    public final int getCodeLength() {
        int length;
        switch (mode) {
            case 0:
                length = 3;
                break;
            case 1:
                length = 1;
                break;
            default:
                length = 2;
                break;
        }
        return length;
    }

    /**
     * The resend and confirm buttons are bound the same way in every mode.
     */
    public final void bindButtons() {
        View.OnClickListener listener1 = v -> resend();
        findViewById(R.id.resend_button).setOnClickListener(listener1);

        View.OnClickListener listener2 = v -> submit();
        findViewById(R.id.verification_confirm).setOnClickListener(listener2);
    }

    /**
     * Only modes 0 and 2 have a success path; mode 1 always goes to showError, which with a null
     * code only clears requestPending.
     */
    public void onResult(ApiErrorCode errorCode, boolean showError) {
        switch (mode) {
            case 0:
                if (errorCode == null) {
                    AuthUtils.clearEnteredData();
                    parent.onRequestSuccess();
                    onRequestSuccess();
                } else {
                    showError(errorCode, showError);
                }
                return;
            case 2:
                if (errorCode == null) {
                    Prefs.get("lastEnteredData").getString("enteredPass", "");
                    host.getApiClient();
                    onRequestSuccess();
                    AuthUtils.clearEnteredData();
                    dismissAll();
                } else {
                    showError(errorCode, showError);
                }
                return;
            default:
                showError(errorCode, showError);
                return;
        }
    }

    public final void showError(ApiErrorCode errorCode, boolean showError)
    {
        // Cleared first, on every outcome, so the user can retry.
        requestPending = false;

        // Four specific codes get their own message or confirm dialog; the two expiry cases build
        // the same LifecycleCleanupTask and buttons and differ only in message text.
        if (errorCode == ApiErrorCode.invalidAccountSecret)
        {
            showMessage(R.string.verification_code_invalid);
            return;
        }
        if (errorCode == ApiErrorCode.expiredAccountSecret)
        {
            LifecycleCleanupTask clickListener = new LifecycleCleanupTask(this, 16);
            String message = getContext().getString(R.string.verification_code_expired);
            Context context = getContext();
            ResponsiveDialog2.showConfirmDialog(context, 0, message, R.string.leave, clickListener, context.getString(R.string.cancel_button));
            return;
        }
        if (errorCode == ApiErrorCode.resetPasswordTokenExpired)
        {
            LifecycleCleanupTask clickListener = new LifecycleCleanupTask(this, 16);
            String message = getContext().getString(R.string.reset_code_expired);
            Context context = getContext();
            ResponsiveDialog2.showConfirmDialog(context, 0, message, R.string.leave, clickListener, context.getString(R.string.cancel_button));
            return;
        }
        if (errorCode == ApiErrorCode.invalidResetPasswordToken)
        {
            showMessage(R.string.reset_code_invalid);
            return;
        }
        // Any other code is shown only when it is non-null and showError is false; a null code
        // shows nothing.
        if ((errorCode != null) && (!showError)) {
            showApiError(errorCode);
        }
    }

    public final void resend()
    {
        // Progress is shown only once a resend request has been started.
        ExecutorService executorService = NetworkExecutor.backgroundExecutor;

        if (AdFreeChecker.isConnected(BaseApplication.dictApp)) {
            try {
                // Skipped while a verify or reset is in flight; any Throwable from starting the
                // call is logged, not rethrown.
                if (!requestPending) {
                    host.resendCode(accountKey, new ArticleUiCallback(this, 10), getCodeLength());
                    showProgress();
                }
            } catch (Throwable error) {
                ErrorLog.log("error executing network action", error);
            }
        } else {
            BaseApplication.dictApp.getClass();
        }
    }

    public final void submit()
    {
        boolean firstEmpty;
        boolean secondEmpty;
        switch (mode) {
            case 0:
                // checkFieldFilled gates the request, so requestPending is set only when a request
                // is actually sent.
                if (validateFieldsFilled(R.string.enter_code, R.id.verification_code)) {
                    requestPending = true;
                    this.host.verifyCode(accountKey, ((EditText)findViewById(R.id.verification_code)).getText().toString(), new ArticleUiCallback(this, 9));
                }
                break;
            case 1:
                firstEmpty = TextUtils.isEmpty(((EditText)findViewById(R.id.verification_code)).getText().toString());

                secondEmpty = TextUtils.isEmpty(((EditText)findViewById(R.id.password_input)).getText().toString());

                // When the second field is filled but the first is empty, one message is shown;
                // when both are filled, the reset is sent; when the second is empty, another
                // message is shown whatever the first holds.
                if ((firstEmpty) && (!secondEmpty)) {
                    showMessage(R.string.enter_new_password);
                } else if ((!firstEmpty) && (!secondEmpty)) {
                    String firstField = ((EditText)findViewById(R.id.verification_code)).getText().toString();
                    String secondField = ((EditText)findViewById(R.id.password_input)).getText().toString();
                    requestPending = true;

                    DialogContext dialogContext = this.host;

                    String accountKey = this.accountKey;
                    Dispatcher dispatcher = new Dispatcher(this, secondField, 16);
                    ErrorLog.log("resetPasswordWithToken");
                    ApiCall call = dialogContext.newApiCall();
                    ((Auth) call.api(Auth.class)).resetPasswordAttempt(accountKey, firstField, secondField);
                    ServiceProxy result = call.execute();
                    result.then(new LoggedCallback(dialogContext, "sign in forget password", dispatcher, null, null));
                } else {
                    showMessage(R.string.passwords_differ);
                }
                break;
            default:
                if (validateFieldsFilled(R.string.enter_new_password, R.id.verification_code)) {
                    requestPending = true;
                    // Mode 2 verifies like mode 0 but reports back through a Dispatcher instead of
                    // ArticleUiCallback.
                    this.host.verifyCode(accountKey, ((EditText)findViewById(R.id.verification_code)).getText().toString(), new Dispatcher(this, 21));
                }
        }
    }

    public final void updateTimer(int i)
    {
        // Formats seconds as minutes and seconds with whole hours dropped; e.g. 125 gives "02:05",
        // and so does 3725. Posting keeps the text update on the view's thread.
        String value = String.format(Locale.getDefault(), "%02d:%02d", new Object[] { Integer.valueOf(i % 3600 / 60), Integer.valueOf(i % 60) });
        countdownView.post(new DelegatingRunnable(17, this, value));
    }

    public final void startCountdown(int timeLeft) {
        TextView countButton = (TextView) findViewById(R.id.resend_button);
        // A negative remaining time means the wait is over: the button is enabled, bold and in the
        // first theme color; otherwise it is disabled, normal weight and in the second color.
        boolean showTimer = timeLeft < 0;
        countButton.setEnabled(showTimer);

        int textStyle = showTimer ? 1 : 0;
        countButton.setTypeface(null, textStyle);

        Resources.Theme activeTheme = getContext().getTheme();
        TypedValue activeColorValue = new TypedValue();
        activeTheme.resolveAttribute(R.attr.resendTimerActiveColor, activeColorValue, true);
        int colorResId = activeColorValue.resourceId;
        // A resolved attribute may hold a resource id or a raw value; the color of the id is used
        // when it is nonzero, otherwise the raw data.
        int res = colorResId == 0 ? activeColorValue.data : getContext().getResources().getColor(colorResId);

        Resources.Theme inactiveTheme = getContext().getTheme();
        TypedValue inactiveColorValue = new TypedValue();
        inactiveTheme.resolveAttribute(R.attr.resendTimerInactiveColor, inactiveColorValue, true);
        colorResId = inactiveColorValue.resourceId;
        int otherColor = colorResId == 0 ? inactiveColorValue.data : getContext().getResources().getColor(colorResId);

        int color = showTimer ? res : otherColor;
        countButton.setTextColor(color);


        Timer timer = new Timer();
        // A new Timer runs CountdownTask every second starting now, handing it the start time, the
        // timer itself, the button and the first color.
        timer.scheduleAtFixedRate(new CountdownTask(this, timeLeft, timer, countButton, res), 0L, 1000L);
    }

    @Override
    public void show() {
        switch (mode) {
            case 2:
                host.config.getClass();
                super.show();
                break;
            default:
                super.show();
        }

    }

    @Override
    public final void onDetachedFromWindow() {
        // Drops every entry whose weak reference points to this dialog, so the shared list keeps
        // no entry for a detached dialog.
        int i = 0;
        while (i < smsListeners.size()) {
            if (((WeakReference)smsListeners.get(i)).get() == this) {
                smsListeners.remove(i);
            }
            i++;
        }
    }

    /**
     * Sign-up verification in mode 2; the description is filled with the account key after the
     * main constructor, which may already have submitted.
     */
    public SignUpTask(DialogContext dialogContext, SignUpWithPhoneDialog phoneDialog, String accountKey) {
        this(dialogContext, "DialogSignUpVerificationSMS", R.string.sign_up_title, phoneDialog, accountKey, R.layout.connect_sign_up_verify_sms, (byte) 2);
        String description = BaseApplication.dictApp.getString(R.string.sign_up_code_sent_to, new Object[]{accountKey});
        ((TextView)findViewById(R.id.verification_description)).setText(description);

    }

    public SignUpTask(DialogContext dialogContext, AuthUtils parent, String accountKey)
    {
        // Forgotten-password flow in mode 1, whose new password field keeps the window secure; the
        // description text is set after the main constructor has finished.
        this(dialogContext, "DialogForgotPasswordVerificationSMS", R.string.forgot_password_title, parent, accountKey, R.layout.connect_forgot_password_verify_sms, (byte) 1);
        setSecureWindow();
        String str = BaseApplication.dictApp.getString(R.string.code_sent_to, new Object[] { accountKey });
        ((TextView)findViewById(R.id.verification_sent_to)).setText(str);
    }

    /**
     * Plain code verification in mode 0 via DEFAULT_MODE.
     */
    public SignUpTask(DialogContext dialogContext, String screenName, int titleId, AuthUtils parent, String accountKey, int layoutId) {
        this(dialogContext, screenName, titleId, parent, accountKey, layoutId, (byte) DEFAULT_MODE);
    }
}
