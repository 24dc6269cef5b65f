/*
 * Shows a generic error confirm dialog with an error title and a cancel button. Its positive
 * action is a DelegatingRunnable (kind 2) bound to this helper and the given retry target.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

/*
 Helper class for common error messages.
 */
public final class ErrorDialogHelper {
    public final DialogContext owner;
    public final Context context;
    public final Dialog dialog;

    public ErrorDialogHelper(DialogContext owner, Context context, Dialog dialog) {
        this.owner = owner;
        this.context = context;
        this.dialog = dialog;
    }

    public final void showError(String retryTarget) {
        Context context = this.context;
        String msg = context.getString(R.string.something_went_wrong_please_try_again);
        // A new runnable is created on every call, so each dialog carries its own retry target:
        // kind 2 sends the verification mail for it again.
        DelegatingRunnable pendingListener = new DelegatingRunnable(2, this, retryTarget);
        ResponsiveDialog2.showConfirmDialog(context, 0, msg, R.string.dialog_error_title, pendingListener, context.getString(R.string.button_Cancel));
    }
}
