/*
 * The sign-in sheet's email button: signs in with the email and password entered in the dialog
 * (Dispatcher kind 18).
 */
package unnamed;

import android.view.View;

public final class SignInClickListener implements View.OnClickListener {
    public final SignInDialog owner;

    public SignInClickListener(SignInDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        new Dispatcher(owner, 18).execute();
    }
}
