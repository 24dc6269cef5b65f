/*
 * Dismiss listener that picks its action from kind; the kind in use (1: the dialogs of
 * DelegatingRunnable kind 3 and AccountAuthenticatorActivity) finishes the target activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            default:
                ((Activity) obj).finish();
                return;
        }
    }
}
