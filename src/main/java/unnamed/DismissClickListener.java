/*
 * Click listener that dismisses the AuthUtils dialog given at construction whenever the view is
 * clicked.
 */
package unnamed;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final AuthUtils dialog;

    public DismissClickListener(AuthUtils dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
