/*
 * The answer to profile:save-number (VerifyCodeTask). A saved number changes the profile like any
 * profile change (ConnectCallback). Then, on the main thread, the add-phone dialog hides its
 * progress and either closes (saved), opens the SMS code step, SignUpTask mode 0, over it
 * (pendingVerification: the service has sent a code; the step is stored as verificationType 3 so
 * that AccountFragment can resume it) or shows the error.
 */
package unnamed;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

public final class AddPhoneNumberCallback implements ResultCallback {
    public final AddPhoneNumberDialog dialog;

    public AddPhoneNumberCallback(AddPhoneNumberDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object answer) {
        AddPhoneNumberDialog dialog = this.dialog;
        new ConnectCallback(dialog.host, 6).onResult(answer);
        ApiException error = (ApiException) ((ApiErrorMapper) answer).payload;
        BaseApplication.mainHandler.post(() -> {
            dialog.dismissProgress();
            if (error == null) {
                dialog.onRequestSuccess();
            } else if (ApiErrorMapper.getErrorCode(error) == ApiErrorCode.pendingVerification) {
                AuthUtils.saveVerificationState(error, 3);
                AuthUtils.recordSmsSendTime();
                Analytics.smsSent();
                NetworkExecutor.showDialogSafely(new SignUpTask(dialog.host, "DialogAddPhoneVerificationSMS",
                        R.string.add_phone_title, dialog, dialog.getPhoneNumber(), R.layout.connect_sign_up_verify_sms));
            } else {
                dialog.handleApiError(dialog.getPhoneNumber(), error, false);
            }
        });
    }
}
