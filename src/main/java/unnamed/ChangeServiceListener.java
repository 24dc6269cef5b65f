/*
 * The underlined changeService link of the sign-up dialogs: it switches the sign-up between email
 * and phone. The dialog first keeps what was typed (dismissKeyboard stores it in lastEnteredData,
 * where the other dialog restores name and password from) and closes; the other sign-up dialog
 * then opens over the same parent.
 */
package unnamed;

import android.view.View;

public final class ChangeServiceListener implements View.OnClickListener {
    public final BaseSignUpDialog dialog;

    public ChangeServiceListener(BaseSignUpDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        BaseSignUpDialog dialog = this.dialog;
        dialog.cancel();
        // Posted, so the closed dialog's onClosed (which clears host.pausableComponent) has run
        // before the other dialog registers itself there.
        BaseApplication.mainHandler.post(() -> NetworkExecutor.showDialogSafely(dialog instanceof SignUpWithEmailDialog
                ? new SignUpWithPhoneDialog(dialog.host, dialog.parent, false)
                : new SignUpWithEmailDialog(dialog.host, dialog.parent, false, null)));
    }
}
