/*
 * On click it builds a change-password dialog from a ForgotPasswordDialog with the change-password
 * layout. It wires the change and cancel buttons and the editor action of the retype field, stores
 * the dialog as the owner's currentDialog and shows it through showDialogSafely.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

public final class ChangePasswordClickListener implements View.OnClickListener {
    public final AccountFragment owner;

    public ChangePasswordClickListener(AccountFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final View view) {
        AccountFragment owner = this.owner;
        final ForgotPasswordDialog e = new ForgotPasswordDialog(owner.host, "DialogChangePassword", R.string.changePasswordLbl, true, null, 1);
        e.setSecureWindow();
        LayoutInflater.from(e.getContext()).inflate(R.layout.dialog_change_password_layout, e.contentContainer);
        e.findViewById(R.id.changeBtn).setOnClickListener(new ChangePasswordListener(e));
        e.findViewById(R.id.cancelBtn).setOnClickListener(new DismissClickListener(e));
        ((EditText) e.findViewById(R.id.etRetypeNewPassword)).setOnEditorActionListener(new EditorActionListener(e, 0));
        // Recorded on the owner before it is shown.
        owner.currentDialog = e;
        NetworkExecutor.showDialogSafely(e);
    }
}
