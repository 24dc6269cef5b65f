/*
 * The sign-in sheet's Google button: disables it so further taps do nothing, then connects with
 * the Google provider (connect type 3) through SignInDialog.connectAndRefresh, which enables it
 * again when the answer comes or the network is missing.
 */
package unnamed;

import android.view.View;

import com.fenlerel.connect.common.beans.ConnectType;

public final class GoogleSignInClickListener implements View.OnClickListener {
    public final SignInDialog owner;

    public GoogleSignInClickListener(SignInDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.tertiaryButton.setEnabled(false);
        SignInDialog.connectAndRefresh(owner, ConnectType.GOOGLE);
    }
}
