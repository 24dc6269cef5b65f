/*
 * Touch listener of the account dialog's name field (kind 1): a touch on an editable name field
 * puts the dialog in edit mode; the field itself still handles the touch (focus, cursor).
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class ViewTouchListener implements View.OnTouchListener {
    public final AccountFragment host;
    public final int kind;

    public ViewTouchListener(AccountFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind == 1 && event.getAction() == MotionEvent.ACTION_UP && view.isEnabled()) {
            host.editMode = true;
        }
        return false;
    }
}
