/*
 * Invites friends to the app: shares the app's store page through the apps that can send text.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class InviteFriendsHelper {
    public final Activity activity;
    /**
     * An ACTION_SEND intent of type text/plain, built once per helper; sendInvite adds the link as
     * its text.
     */
    public final Intent shareIntent;

    public InviteFriendsHelper(Activity activity) {
        this.activity = activity;
        this.shareIntent = new Intent(Intent.ACTION_SEND);
        this.shareIntent.setType("text/plain");
    }

    public final Activity getActivity() {
        return activity;
    }

    /**
     * Builds the store page link from the activity's package name and opens a chooser titled with
     * app_share_using, so the user picks which app sends it.
     */
    public static void sendInvite(Activity activity) {
        InviteFriendsHelper helper = new InviteFriendsHelper(activity);
        String link = CommonUtils.concat("https://play.google.com/store/apps/details?id=", activity.getPackageName());
        helper.shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(helper.shareIntent, activity.getString(com.fenlerel.msdict.viewer.R.string.app_share_using)));
    }
}
