/*
 * Editor-action handler whose kind picks the target and behaviour: kind 0 submits a
 * ForgotPasswordDialog's password change, kind 1 signs in through a SignInDialog, and any other
 * kind handles an EditTextField. Kinds 0 and 1 ignore key-up events and act on an Enter key-down
 * or the Done IME action, returning true when they consume it. The target is cast to the expected
 * type on each call, so a mismatched kind and target throws ClassCastException.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.fenlerel.connect.client.utils.EditTextField;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public EditorActionListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (kind) {
            case 0: {
                ForgotPasswordDialog dialog = (ForgotPasswordDialog) this.target;
                // A null key event means the IME action came from a soft keyboard, so only
                // actionId is checked below.
                if (keyEvent != null) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        return false;
                    }
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        ForgotPasswordDialog.submitPasswordChange(dialog);
                        return true;
                    }
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ForgotPasswordDialog.submitPasswordChange(dialog);
                    return true;
                }
                return false;
            }
            case 1: {
                // The sign-in dialog's password field: Enter or Done signs in with the entered
                // email and password (Dispatcher kind 18).
                SignInDialog signInDialog = (SignInDialog) this.target;
                if (keyEvent != null) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        return false;
                    }
                    if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        new Dispatcher(signInDialog, 18).execute();
                        return true;
                    }
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    new Dispatcher(signInDialog, 18).execute();
                    return true;
                }
                return false;
            }
            default: {
                // The default kind reacts to Search, Done, or an Enter key-down; any other action
                // returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || keyEvent != null
                                && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                                && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    EditTextField view = (EditTextField) this.target;
                    int fieldValue = EditTextField.DEFAULT_VALUE;
                    view.getText().toString();
                    throw null;
                }
                return false;
            }
        }
    }
}
