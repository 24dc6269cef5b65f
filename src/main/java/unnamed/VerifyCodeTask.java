/*
 * The add-phone dialog's request (ToolbarClickHandler kind 4, and AccountFragment when a code
 * step for an added number is still pending), run off the main thread: the entered number, with
 * its country code, is saved to the profile with profile:save-number. The service answers
 * pendingVerification when it has sent the code by SMS; AddPhoneNumberCallback takes the answer.
 */
package unnamed;

import android.widget.EditText;

import com.fenlerel.connect.common.api.Profile;

public final class VerifyCodeTask implements Runnable {
    public final AddPhoneNumberDialog dialog;
    /**
     * Read when the task is made, on the main thread, from the dialog's fields.
     */
    public final String phoneNumber;

    public VerifyCodeTask(AddPhoneNumberDialog dialog) {
        this.dialog = dialog;
        this.phoneNumber = dialog.getPhoneNumber();
    }

    @Override
    public void run() {
        try {
            ApiCall call = dialog.host.newApiCall();
            ((Profile) call.api(Profile.class)).savePhoneNumber(phoneNumber);
            call.execute().then(new AddPhoneNumberCallback(dialog));
        } catch (Throwable e) {
            // A failure while building or starting the call is only logged, and the dialog is
            // left as it was.
            ErrorLog.log("error executing network action", e);
        }
    }
}
