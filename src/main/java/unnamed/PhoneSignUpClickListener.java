/*
 * The sign-up button of a sign-up dialog: the account (getTitleText) must pass the dialog's own
 * check, then progress shows and the registration goes out (Dispatcher's sign-up, whose answer
 * reaches onRegisterError).
 */
package unnamed;

import android.view.View;

public final class PhoneSignUpClickListener implements View.OnClickListener {
    public final BaseSignUpDialog dialog;

    public PhoneSignUpClickListener(BaseSignUpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        BaseSignUpDialog dialog = this.dialog;
        if (!dialog.isValidInput(dialog.getTitleText())) {
            return;
        }
        dialog.showProgress();
        new Dispatcher(dialog, 0).execute();
    }
}
