/*
 * Back button of the toolbar of a sign-up or account dialog: closes the dialog chain
 * (AuthUtils.navigateBack).
 */
package unnamed;

import android.view.View;

public final class AuthNavigationListener implements View.OnClickListener {
    public final AuthUtils dialog;

    public AuthNavigationListener(AuthUtils dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.navigateBack();
    }
}
