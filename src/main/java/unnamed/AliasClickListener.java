/*
 * Buttons of an email row of the account dialog. Kind 0 (verify) asks the server to send the
 * validation mail of the alias again; kind 1 (remove) deletes the email alias, and the dialog is
 * refreshed from the returned profile.
 */
package unnamed;

import android.view.View;

import com.fenlerel.connect.common.api.Profile;

public final class AliasClickListener implements View.OnClickListener {
    public final int kind;
    public final AccountFragment fragment;
    public final String alias;

    public AliasClickListener(int kind, AccountFragment fragment, String alias) {
        this.kind = kind;
        this.fragment = fragment;
        this.alias = alias;
    }

    @Override
    public void onClick(View view) {
        DialogContext manager = fragment.host;
        ApiCall call = manager.newApiCall();
        Profile profile = (Profile) call.api(Profile.class);
        if (kind == 0) {
            profile.resendValidationAfterSaveAlias(alias);
            call.execute().then(result -> {
                Object error = ((ApiErrorMapper) result).payload;
                if (error != null) {
                    ErrorLog.log("resend validation failed", error);
                }
            });
        } else {
            profile.deleteEmail(alias);
            call.execute().then(new ConnectCallback(manager, 3));
        }
    }
}
