/*
 * The change button of the change-password dialog: checks the three password fields and sends
 * the change (ForgotPasswordDialog.submitPasswordChange).
 */
package unnamed;

import android.view.View;

public final class ChangePasswordListener implements View.OnClickListener {
    public final ForgotPasswordDialog dialog;

    public ChangePasswordListener(ForgotPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ForgotPasswordDialog.submitPasswordChange(dialog);
    }
}
