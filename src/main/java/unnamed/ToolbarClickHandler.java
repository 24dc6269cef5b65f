/*
 * Click listener shared by several screens, where kind selects the target type and the action.
 * Some kinds change local state or dialogs directly. Others check form input and then start
 * background or network work.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import java.util.concurrent.ExecutorService;

public final class ToolbarClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;


    public ToolbarClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        Object target2 = this.target;
        switch (i) {
            case 0:
                DictionaryInfoFragment dictionaryInfoFragment = (DictionaryInfoFragment) target2;
                // Each click raises the counter; from the tenth click on (retryCount 10, 11, ...)
                // every click shows the debug info view.
                dictionaryInfoFragment.retryCount++;
                if (dictionaryInfoFragment.retryCount >= 10) {
                    dictionaryInfoFragment.debugInfoView.fillDebugInfo();
                }
                return;
            case 3:
                ForgotPasswordDialog forgotPasswordDialog = (ForgotPasswordDialog) target2;
                // The empty check runs first and shows its own message, so format validation only
                // sees non-empty text.
                if (forgotPasswordDialog.validateFieldsFilled(R.string.msg_to_recover_password, R.id.email)) {
                    if (!AuthUtils.isValidHostAddress(((EditText) forgotPasswordDialog.findViewById(R.id.email)).getText().toString())) {
                        forgotPasswordDialog.showMessage(R.string.invalid_email_address);
                    } else {
                        // Progress is shown before the background task starts, so the dialog
                        // reflects work in progress at once.
                        forgotPasswordDialog.showProgress();
                        NetworkExecutor.backgroundExecutor.execute(new AddEmailTask(forgotPasswordDialog));
                    }
                }
                return;
            case 4:
                AddPhoneNumberDialog addPhoneNumberDialog = (AddPhoneNumberDialog) target2;
                // The phone number and country code are saved before validation, so even invalid
                // input is kept and can be restored later.
                Prefs.get("lastEnteredData").edit().putString("enteredPhone", ((EditText) addPhoneNumberDialog.findViewById(R.id.phoneNumberText)).getText().toString()).apply();
                Prefs.get("lastEnteredData").edit().putInt("enteredCountryCode", addPhoneNumberDialog.countryCodeSpinner.getCountryCode()).apply();
                if (addPhoneNumberDialog.validateFieldsFilled(R.string.msg_enter_phone_number, R.id.phoneNumberText)) {
                    // The number is validated together with its country code, which is the same
                    // combined string later sent to the server.
                    if (!AuthUtils.isPhoneNumber(addPhoneNumberDialog.getPhoneNumber())) {
                        addPhoneNumberDialog.showMessage(R.string.invalid_msg_enter_phone_number);
                    } else {
                        addPhoneNumberDialog.showProgress();
                        ExecutorService executor = NetworkExecutor.backgroundExecutor;
                        // Without a connection no request is made: the progress goes and the
                        // user is told.
                        if (AdFreeChecker.isConnected(addPhoneNumberDialog.getContext())) {
                            // VerifyCodeTask sends profile:save-number; AddPhoneNumberCallback
                            // handles the result.
                            executor.execute(new VerifyCodeTask(addPhoneNumberDialog));
                        } else {
                            addPhoneNumberDialog.dismissProgress();
                            addPhoneNumberDialog.showMessage(R.string.no_internet);
                        }
                    }
                }
                return;
            case 5:
                ((AccountFragment) target2).showAddEmailDialog();
                return;
            case 7:
                ((ResponsiveDialog) target2).cancel();
                return;
            default:
                return;
        }
    }
}
