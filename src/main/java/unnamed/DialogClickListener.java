/*
 * Dialog click listener whose kind picks the handler. Kind 0 forwards the click to
 * DeviceAuthDialog's static handler, and any other value goes to the LoginButton click listener's
 * handler; both receive target, the dialog and the button.
 */
package unnamed;

import android.content.DialogInterface;

import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * target must match kind, a DeviceAuthDialog for 0 and a LoginManager otherwise, or the cast
     * in onClick throws ClassCastException.
     */
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = kind;
        Object target = this.target;
        switch (i2) {
            case 0: {
                DeviceAuthDialog.i((DeviceAuthDialog) target, dialogInterface, i);
                return;
            }
            default: {
                LoginButton.LoginClickListener.a((LoginManager) target, dialogInterface, i);
                return;
            }
        }
    }
}
