/*
 * The privacy-policy link in the sign-in sheet's footer: opens the policy page of the account
 * server (server address plus "/privacy") in the browser.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

public final class TermsLinkSpan extends ClickableSpan {
    public final SignInDialog dialog;
    public final Activity activity;

    public TermsLinkSpan(SignInDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ConfigUtils.getServerUrl().concat("/privacy")));
        try {
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                dialog.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (ActivityNotFoundException e) {
            ErrorLog.log("no browser for the privacy policy", e);
        }
    }
}
