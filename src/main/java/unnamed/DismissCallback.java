/*
 * Dismiss listener of several jobs, chosen by kind. Kind 0: the account authenticator's error
 * dialog closed, so its activity finishes. Kind 2: a dialog opened from the sign-in dialog closed,
 * so the sign-in dialog updates its views.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public final class DismissCallback implements DialogInterface.OnDismissListener {
    public final Object target;
    public final int kind;

    public DismissCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                ((Activity) target).finish();
                return;
            case 2:
                ((SignInDialog) target).updateViews();
                return;
        }
    }
}
