/*
 * Phone steps of the sign-in dialog. run() resumes a phone sign-up whose code is still valid
 * (saved verificationType 1): the entered phone gets its country code, the phone sign-up dialog
 * opens and over it the code step (SignUpTask). onResult takes the answer of a provider connect
 * (LoginController.attach): success closes the dialog; either way its buttons are enabled again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.fenlerel.connect.common.io.ApiException;

public final class PhoneEntryHandler implements Runnable, ResultCallback {
    public final SignInDialog dialog;

    public boolean shouldRun() {
        return true;
    }

    @Override
    public void run() {
        SignInDialog loginDialog = this.dialog;
        DialogContext authContext = loginDialog.host;
        String phone = AuthUtils.getEnteredPhone();
        if (!phone.startsWith("+")) {
            int countryCode = Prefs.get("lastEnteredData").getInt("enteredCountryCode", -1);
            phone = AuthUtils.withCountryCode(countryCode, phone);
        }

        Prefs.get("lastEnteredData").edit().putString("enteredPhone", phone).apply();
        SignUpWithPhoneDialog checkTask = new SignUpWithPhoneDialog(authContext, loginDialog, false);
        NetworkExecutor.showDialogSafely(checkTask);
        NetworkExecutor.showDialogSafely(new SignUpTask(authContext, checkTask, phone));
    }

    @Override
    public void onResult(Object obj) {
        ApiErrorMapper result = (ApiErrorMapper) obj;
        SignInDialog dialog = this.dialog;
        Context context = dialog.getContext();
        Activity activity;
        while (true) {
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            if (!(context instanceof ContextWrapper)) {
                activity = null;
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (((BaseActivity3) activity).destroyed) {
            return;
        }

        Boolean success = (Boolean) result.storage;
        if (success != null) {
            if (success) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                ApiException error = (ApiException) result.payload;
                if (error != null) {
                    error.getApiErrorCode();
                }
            }
        }

        dialog.primaryButton.setEnabled(true);
        dialog.tertiaryButton.setEnabled(true);
        dialog.skipButton.setEnabled(true);
    }

    public PhoneEntryHandler(SignInDialog phoneDialog) {
        this.dialog = phoneDialog;
    }
}
