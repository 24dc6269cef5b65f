/*
 * The add-email dialog's request (ToolbarClickHandler kind 3), run off the main thread: the
 * entered address is saved to the profile with profile:save-email. The answer updates the session
 * like any profile change (ConnectCallback); then, on the main thread, the dialog closes on
 * success or shows the error.
 */
package unnamed;

import android.widget.EditText;

import com.fenlerel.connect.common.api.Profile;
import com.fenlerel.connect.common.io.ApiException;

public final class AddEmailTask implements Runnable {
    public final ForgotPasswordDialog dialog;

    public AddEmailTask(ForgotPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ForgotPasswordDialog dialog = this.dialog;
        String email = ((EditText) dialog.findViewById(R.id.email)).getText().toString();
        try {
            ApiCall call = dialog.host.newApiCall();
            ((Profile) call.api(Profile.class)).saveEmail(email);
            call.execute().then(answer -> {
                new ConnectCallback(dialog.host, 5).onResult(answer);
                ApiException error = (ApiException) ((ApiErrorMapper) answer).payload;
                BaseApplication.mainHandler.post(() -> {
                    dialog.dismissProgress();
                    if (error == null) {
                        dialog.onRequestSuccess();
                    } else {
                        dialog.handleApiError(email, error, false);
                    }
                });
            });
        } catch (Throwable e) {
            ErrorLog.log("error executing network action", e);
        }
    }
}
