/*
 * Focus listener of the account dialog (host). Kind 0 is the name field: when it gains focus the
 * name edit starts: the dialog's pending action holds the commit (ConfirmTextTask 0) and the
 * restore (ConfirmTextTask 1), and the toolbar's navigation button saves (onSaveRequested) until
 * the edit ends. Kind 1 is the avatar: when focus moves to it during a name edit, the edit is saved.
 */
package unnamed;

import android.view.View;

public final class TextOwner implements View.OnFocusChangeListener {
    public final AccountFragment host;
    public final int kind;

    public TextOwner(AccountFragment host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            return;
        }
        if (kind == 0) {
            if (host.pendingAction == null) {
                host.pendingAction = new CountryCodePicker(new ConfirmTextTask(this, 0), 0, new ConfirmTextTask(this, 1), false);
                host.toolbar.setNavigationOnClickListener(v -> host.onSaveRequested());
            }
        } else if (host.pendingAction != null) {
            host.onSaveRequested();
        }
    }
}
