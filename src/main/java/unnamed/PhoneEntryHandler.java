package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.fenlerel.connect.common.io.ApiException;

public final class PhoneEntryHandler implements UiTask, ResultCallback {
    public final PhoneLoginDialog dialog;

    @Override
    public boolean shouldRun() {
        return true;
    }

    @Override
    public void execute() {
        PhoneLoginDialog loginDialog = this.dialog;
        DialogContext authContext = loginDialog.authContext;
        String phone = AuthUtils.getEnteredPhone();
        if (!phone.startsWith("+")) {
            int countryCode = Prefs.get("lastEnteredData").getInt("enteredCountryCode", -1);
            phone = AuthUtils.withCountryCode(countryCode, phone);
        }

        Prefs.get("lastEnteredData").edit().putString("enteredPhone", phone).apply();
        PhoneCheckTask checkTask = new PhoneCheckTask(authContext, loginDialog, null);
        NetworkExecutor.execute(checkTask);
        NetworkExecutor.execute(new SignUpTask(authContext, checkTask, phone));
    }

    @Override
    public void onResult(ApiErrorMapper result) {
        PhoneLoginDialog dialog = this.dialog;
        Context context = dialog.getContext();
        int state = ContextUtils.STATE;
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
        if (((BaseActivity) activity).destroyed) {
            return;
        }

        Boolean success = (Boolean) result.value;
        if (success != null) {
            if (success) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } else {
                ApiException error = (ApiException) result.error;
                if (error != null) {
                    error.getApiErrorCode();
                }
            }
        }

        dialog.phoneField.setEnabled(true);
        dialog.countryField.setEnabled(true);
        dialog.submitButton.setEnabled(true);
    }

    public PhoneEntryHandler(PhoneLoginDialog phoneDialog) {
        this.dialog = phoneDialog;
    }
}
