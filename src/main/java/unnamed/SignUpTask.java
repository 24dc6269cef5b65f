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
        findViewById(2131297258).setOnClickListener(new ActionClickListener2(this));
                // An empty stored SMS means no code has arrived yet, so a weak reference to this dialog
        // joins the shared listener list; onDetachedFromWindow removes it again.
        sms = Prefs.get("lastReceivedSmsData").getString("lastSmsKey", "");
        if (TextUtils.isEmpty(sms)) {
            smsListeners.add(new WeakReference(this));
        } else {
            // The code is prefilled only when the field is empty, so typed input is never
            // overwritten. Modes 0 and 2 then submit right away; mode 1 moves focus to the second
            // field, which still needs input.
            if (TextUtils.isEmpty(((EditText)findViewById(2131296492)).getText().toString())) {
                ((EditText)findViewById(2131296492)).setText(SmsContentUtil.extractSecretFromContent(sms));

                switch (this.mode) {
                    case 0:
                        submit();
                        break;
                    case 1:
                        ((EditText)findViewById(2131297006)).requestFocus();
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
                findViewById(2131297219).setOnClickListener(v -> dismiss());

                findViewById(2131297195).setOnClickListener(new ClearEmailClickListener(this));
                break;
            default:
                bindButtons();
        }
        // countdownView must be assigned before updateTimer, which posts to it.
        countdownView = (TextView)findViewById(2131297432);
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
        findViewById(2131297184).setOnClickListener(listener1);

        View.OnClickListener listener2 = v -> submit();
        findViewById(2131296599).setOnClickListener(listener2);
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
            showMessage(2131886473);
            return;
        }
        if (errorCode == ApiErrorCode.expiredAccountSecret)
        {
            LifecycleCleanupTask clickListener = new LifecycleCleanupTask(this, 16);
            String message = getContext().getString(2131886380);
            Context context = getContext();
            ResponsiveDialog2.showConfirmDialog(context, 0, message, 2131886836, clickListener, context.getString(2131886246));
            return;
        }
        if (errorCode == ApiErrorCode.resetPasswordTokenExpired)
        {
            LifecycleCleanupTask clickListener = new LifecycleCleanupTask(this, 16);
            String message = getContext().getString(2131886838);
            Context context = getContext();
            ResponsiveDialog2.showConfirmDialog(context, 0, message, 2131886836, clickListener, context.getString(2131886246));
            return;
        }
        if (errorCode == ApiErrorCode.invalidResetPasswordToken)
        {
            showMessage(2131886471);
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
                if (validateFieldsFilled(2131886805, 2131296492)) {
                    requestPending = true;
                    this.host.verifyCode(accountKey, ((EditText)findViewById(2131296492)).getText().toString(), new ArticleUiCallback(this, 9));
                }
                break;
            case 1:
                firstEmpty = TextUtils.isEmpty(((EditText)findViewById(2131296492)).getText().toString());

                secondEmpty = TextUtils.isEmpty(((EditText)findViewById(2131297006)).getText().toString());

                // When the second field is filled but the first is empty, one message is shown;
                // when both are filled, the reset is sent; when the second is empty, another
                // message is shown whatever the first holds.
                if ((firstEmpty) && (!secondEmpty)) {
                    showMessage(2131886803);
                } else if ((!firstEmpty) && (!secondEmpty)) {
                    String firstField = ((EditText)findViewById(2131296492)).getText().toString();
                    String secondField = ((EditText)findViewById(2131297006)).getText().toString();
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
                    showMessage(2131886804);
                }
                break;
            default:
                if (validateFieldsFilled(2131886803, 2131296492)) {
                    requestPending = true;
                    // Mode 2 verifies like mode 0 but reports back through a Dispatcher instead of
                    // ArticleUiCallback.
                    this.host.verifyCode(accountKey, ((EditText)findViewById(2131296492)).getText().toString(), new Dispatcher(this, 21));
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
        TextView countButton = (TextView) findViewById(2131297184);
        // A negative remaining time means the wait is over: the button is enabled, bold and in the
        // first theme color; otherwise it is disabled, normal weight and in the second color.
        boolean showTimer = timeLeft < 0;
        countButton.setEnabled(showTimer);

        int textStyle = showTimer ? 1 : 0;
        countButton.setTypeface(null, textStyle);

        Resources.Theme activeTheme = getContext().getTheme();
        TypedValue activeColorValue = new TypedValue();
        activeTheme.resolveAttribute(2130969739, activeColorValue, true);
        int colorResId = activeColorValue.resourceId;
        // A resolved attribute may hold a resource id or a raw value; the color of the id is used
        // when it is nonzero, otherwise the raw data.
        int res = colorResId == 0 ? activeColorValue.data : getContext().getResources().getColor(colorResId);

        Resources.Theme inactiveTheme = getContext().getTheme();
        TypedValue inactiveColorValue = new TypedValue();
        inactiveTheme.resolveAttribute(2130969726, inactiveColorValue, true);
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
        this(dialogContext, "DialogSignUpVerificationSMS", 2131886934, phoneDialog, accountKey, 2131492958, (byte) 2);
        String description = BaseApplication.dictApp.getString(2131886800, new Object[]{accountKey});
        ((TextView)findViewById(2131296958)).setText(description);

    }

    public SignUpTask(DialogContext dialogContext, AuthUtils parent, String accountKey)
    {
        // Forgotten-password flow in mode 1, whose new password field keeps the window secure; the
        // description text is set after the main constructor has finished.
        this(dialogContext, "DialogForgotPasswordVerificationSMS", 2131886422, parent, accountKey, 2131492945, (byte) 1);
        setSecureWindow();
        String str = BaseApplication.dictApp.getString(2131886421, new Object[] { accountKey });
        ((TextView)findViewById(2131297433)).setText(str);
    }

    /**
     * Plain code verification in mode 0 via DEFAULT_MODE.
     */
    public SignUpTask(DialogContext dialogContext, String screenName, int titleId, AuthUtils parent, String accountKey, int layoutId) {
        this(dialogContext, screenName, titleId, parent, accountKey, layoutId, (byte) DEFAULT_MODE);
    }
}
