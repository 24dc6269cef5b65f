/*
 * The sign-up screen's API error callback: holds a target and an integer kind. Kind 9 reports the
 * verify result to the SignUpTask, kind 10 reacts to the resend result, and any other kind passes
 * the error code to an ApiExecutionListener target.
 */
package unnamed;

import android.widget.Toast;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;
import com.fenlerel.connect.common.util.ApiExecutionListener;

public final class ArticleUiCallback implements ApiErrorListener {
    /**
     * Branch selector: 9 and 10 for SignUpTask, anything else for an ApiExecutionListener.
     */
    public final int kind;
    /**
     * Receiver of the forwarded call, typed only at the point of use by a cast.
     */
    public final Object target;
    public ArticleUiCallback(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    /**
     * All branches first reduce the exception to an ApiErrorCode through ApiErrorMapper; kind 9
     * only reports it, while kind 10 reacts to specific codes.
     */
    @Override
    public final void onFailure(ApiException apiException, boolean z) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 9:
                ((SignUpTask) obj).onResult(ApiErrorMapper.getErrorCode(apiException), z);
                return;
            case 10:
                SignUpTask signUpTask = (SignUpTask) obj;
                ApiErrorCode errorCodeOf = ApiErrorMapper.getErrorCode(apiException);
                // A pendingVerification code is handled like a successful send: the countdown
                // starts, the send time and analytics are recorded, and verification state is
                // saved from the exception before the toast appears.
                if (errorCodeOf != ApiErrorCode.pendingVerification) {
                    // The null test must come first because in() is called on the code; a null
                    // code skips this branch and the phone branch, then reaches showApiError
                    // unless z is true.
                    if (errorCodeOf == null || !errorCodeOf.in(ApiErrorCode.tooManyResendValidationRequests, ApiErrorCode.tooManyResetPasswordRequests, ApiErrorCode.tooManyResetPasswordAttempts)) {
                        // Either phone format code shows the phone_not_supported message instead
                        // of the generic API error.
                        if (errorCodeOf != ApiErrorCode.phoneWrongCountryCode && errorCodeOf != ApiErrorCode.phoneMissingCodeOrWrongFormat) {
                            // When z is true, or the identity is already validated, the failure is
                            // dropped with no message.
                            if (!z && errorCodeOf != ApiErrorCode.identityAlreadyValidated) {
                                signUpTask.showApiError(errorCodeOf);
                                return;
                            }
                            return;
                        }
                        signUpTask.showMessage(R.string.phone_not_supported);
                        return;
                    }
                    signUpTask.showMessage(R.string.too_many_resend_validation_requests);
                    return;
                }
                // The countdown starts from the fixed value 241.
                signUpTask.startCountdown(241);
                AuthUtils.recordSmsSendTime();
                Analytics.smsSent();
                AuthUtils.saveVerificationState(apiException, signUpTask.getCodeLength());
                Toast.makeText(signUpTask.getContext(), R.string.verification_code_wrong_or_expired, 1).show();
                return;
            default:
                ((ApiExecutionListener) obj).onExecuted(ApiErrorMapper.getErrorCode(apiException));
                return;
        }
    }
}
