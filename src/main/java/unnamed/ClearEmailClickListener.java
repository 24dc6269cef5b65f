/*
 * On click, passes null to saveEnteredEmail, which clears the stored email and opens the sign-up
 * dialog without resend.
 */
package unnamed;

import android.view.View;

public final class ClearEmailClickListener implements View.OnClickListener {
    public final AuthUtils owner;

    public ClearEmailClickListener(AuthUtils owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        AuthUtils.saveEnteredEmail(this.owner, null);
    }
}
