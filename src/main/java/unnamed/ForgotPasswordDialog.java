/*
 * Request dialog built on AuthUtils whose behaviour depends on mode. The title constructor sets mode 2
 * and shows a forgot-password form with the phone filled in; the other constructor takes mode from
 * the caller. Mode 2 handles API errors by moving to phone verification, offering email sign-up or
 * showing format errors, and it clears entered data on cancel. Mode 1 focuses the new-password
 * field on show and, on success, replaces itself with a success message. submitPasswordChange
 * reads three password fields, checks that two of them match, and sends the change.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlerel.connect.common.api.Profile;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

import java.util.concurrent.ExecutorService;

public final class ForgotPasswordDialog extends AuthUtils
{
    public ForgotPasswordDialog(DialogContext context, AuthUtils authUtils, CharSequence title)
    {
        super(R.string.menu_forgot_password2, authUtils, context, "DialogForgotPassword", true);

        this.mode = 2;

        LayoutInflater.from(getContext())
        .inflate(R.layout.forgot_password_dlg, this.contentContainer);

        findViewById(R.id.btnRequestNewPassword).setOnClickListener(new OnClickHandler(this));

        // The phone field is filled from the explicit title first, then from the phone entered
        // during a valid verification, and otherwise from the last entered login.
        if (!TextUtils.isEmpty(title))
            ((TextView)findViewById(R.id.txPhone)).setText(title);
        else if (AuthUtils.isCodeValid())
            ((TextView)findViewById(R.id.txPhone)).setText(AuthUtils.getEnteredPhone());
        else
            ((TextView)findViewById(R.id.txPhone)).setText(AuthUtils.getEnteredEmail());
    }

    /**
     * The request button: once txPhone is filled, the reset request for it is sent through
     * TaskRunnable4 kind 0.
     */
    public static void handleClick(final ForgotPasswordDialog dialog)
    {
        if (!dialog.validateFieldsFilled(R.string.msg_to_recover_password, R.id.txPhone))
            return;
        String phone = ((TextView)dialog.findViewById(R.id.txPhone)).getText().toString();
        new TaskRunnable4(dialog, 0, phone, false).run();
    }

    public static void submitPasswordChange(final ForgotPasswordDialog dialog)
    {
        // If validation fails, nothing is read or sent.
        if (!dialog.validateFieldsFilled(R.string.menu_save, R.id.etNewPassword, R.id.etRetypePassword, R.id.etRetypeNewPassword))
            return;

        final String oldPassword = ((TextView)dialog.findViewById(R.id.etNewPassword)).getText().toString();

        final String newPassword = ((TextView)dialog.findViewById(R.id.etRetypePassword)).getText().toString();

        final String retypedPassword = ((TextView)dialog.findViewById(R.id.etRetypeNewPassword)).getText().toString();

        // Only the etRetypePassword and etRetypeNewPassword values are compared; the etNewPassword
        // value is sent as oldPassword.
        if (!newPassword.equals(retypedPassword))
        {
            dialog.showMessage(R.string.phone_verification_wrong_code);
            return;
        }

        dialog.showProgress();

        ExecutorService executor = NetworkExecutor.backgroundExecutor;
        if (!AdFreeChecker.isConnected(BaseApplication.dictApp))
        {
            dialog.dismissProgress();
            dialog.showMessage(R.string.no_internet);
            return;
        }
        try
        {
          ApiCall call = dialog.host.newApiCall();
          // The change call is recorded, then sent; a throw from either is only logged.
          ((Profile) call.api(Profile.class)).changePassword(oldPassword, newPassword);

          ServiceProxy profile = call.execute();
          // The Dispatcher receives the dialog, newPassword and 15 when the answer comes.
          profile.then(new Dispatcher(dialog, newPassword, 15));
        }
        catch (Throwable e)
        { 
            ErrorLog.log("error executing network action", e); 
        }
    }

    @Override
    public void handleApiError(String phone, ApiException apiException, boolean debug)
    {
        switch (this.mode) {
        default:
            super.handleApiError(phone, apiException, debug);
            break;
        case 2:
            ApiErrorCode errorCode = ApiErrorMapper.getErrorCode(apiException);
            
            // Pending verification is followed only for a phone login: the verification state, SMS
            // send time and phone are stored, then the sign-up task opens for the number shown in
            // txPhone.
            if ((errorCode == ApiErrorCode.pendingVerification) && (AuthUtils.isPhoneNumber(phone)))
            {
              AuthUtils.saveVerificationState(apiException, 1);

              Analytics.logPendingVerification();

              AuthUtils.recordSmsSendTime();

              Prefs.get("lastEnteredData").edit().putString("enteredPhone", phone).apply();
              
              String phoneNumber = ((TextView)findViewById(R.id.txPhone)).getText().toString();
              final DialogContext context = this.host;
              NetworkExecutor.showDialogSafely(new SignUpTask(context, this, phoneNumber));
            } else {
              // An unknown identity or account opens a confirm dialog whose signup_give_email_btn
              // button runs TaskRunnable4 20 with the phone.
              if ((errorCode != null) && (errorCode.in(ApiErrorCode.identityNotFound, ApiErrorCode.accountNotFound)))
              {
                TaskRunnable4 action = new TaskRunnable4(this, 20, phone, false);

                String description = getContext().getString(R.string.signup_identity_not_found);
                ResponsiveDialog2.showConfirmDialog(getContext(), 0, description, R.string.signup_give_email_btn, action, getContext().getString(R.string.closeDlg));

                return;
              }if ((errorCode == ApiErrorCode.phoneWrongCountryCode) || (errorCode == ApiErrorCode.phoneMissingCodeOrWrongFormat)) {
                showMessage(R.string.msg_invalid_code);
              }
              else
                super.handleApiError(phone, apiException, debug);
            }
        }
    }

    public void cancel()
    {
        switch (this.mode) {
        default:
            super.cancel();
            break;
        case 2:
            // Entered data is cleared before the base cancel runs.
            AuthUtils.clearEnteredData();
            super.cancel();
        }
    }

    public void show() {

        switch (this.mode) {
        default:
            super.show();
            break;
        case 1:
            super.show();
            // Mode 1 focuses etNewPassword after showing, if the layout has that field.
            EditText newPassword = (EditText)findViewById(R.id.etNewPassword);
            if (newPassword != null) newPassword.requestFocus();
            break;
        }
    }
    
    @Override
    public void onRequestSuccess()
    {
        switch (this.mode) {
        default:
            super.onRequestSuccess();
            break;
        case 1:
            // Mode 1 closes itself and shows a confirm dialog with only the close label, since no
            // positive action is passed.
            dismiss();
            ResponsiveDialog2.showConfirmDialog(getContext(), 0, 
              getContext().getString(R.string.send_request_success_msg), 0, null, getContext()
              .getString(R.string.closeDlg));
        }
    }

    /**
     * 2 is set by the title constructor, 1 is special-cased in show and onRequestSuccess, and any
     * other value uses AuthUtils's defaults.
     */
    public final int mode;

    public ForgotPasswordDialog(DialogContext d, String tag, int layoutResId, boolean noTitle, AuthUtils a, int mode)
    {
        super(layoutResId, a, d, tag, noTitle);
        this.mode = mode;
    }
}
