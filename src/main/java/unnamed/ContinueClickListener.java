/*
 * The sign-in sheet's continue button: goes on to the email sign-up with the email typed into the
 * sheet (AuthUtils.saveEnteredEmail), or without one when the field is empty.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public final class ContinueClickListener implements View.OnClickListener {
    public final SignInDialog owner;

    public ContinueClickListener(SignInDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String email = ((TextView) owner.findViewById(R.id.email_field)).getText().toString().trim();
        AuthUtils.saveEnteredEmail(owner, TextUtils.isEmpty(email) ? null : email);
    }
}
