/*
 * Clears the shared DialogUtils.showing flag whenever the dialog it is attached to is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        DialogUtils.showing = false;
    }
}
