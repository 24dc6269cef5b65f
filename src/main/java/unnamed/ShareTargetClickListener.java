/*
 * Opens the app chosen in a share list with a prepared share intent and records the choice for
 * analytics. The subject is the helper's share text, and the body is that text followed by the
 * store details URL for the app's own package.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

public final class ShareTargetClickListener implements View.OnClickListener {
    public final ShareTargetAdapter adapter;
    public final int position;

    public ShareTargetClickListener(ShareTargetAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ShareTargetAdapter adapter = this.adapter;
        ActivityInfo activityInfo = ((ResolveInfo) adapter.resolveInfos.get(position)).activityInfo;
        // Targets the chosen activity explicitly, so the system does not show its own chooser
        // again.
        ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
        InviteFriendsHelper helper = adapter.inviteHelper;
        helper.shareIntent.putExtra("android.intent.extra.SUBJECT", helper.getShareText());
        Intent intent = helper.shareIntent;
        String link = CommonUtils.concatPair("https://play.google.com/store/apps/details?id=", helper.getActivity().getPackageName());
        intent.putExtra("android.intent.extra.TEXT", helper.getShareText().concat(link));
        helper.shareIntent.setComponent(componentName);
        helper.getActivity().startActivity(helper.shareIntent);
        // Set only after startActivity returns, so a launch that throws leaves the flag unchanged.
        helper.shared = true;
        String str = activityInfo.packageName;
        if (str != null) {
            String replace = str.replace('.', '_');
            // Dots become underscores first. A 40-character result is cut to its first 31
            // characters, while 32 or fewer are kept whole.
            if (replace.length() > 32) {
                replace = replace.substring(0, 31);
            }
            AnalyticsLogger.logEventWithParam(helper.getActivity(), "Invite_Friends_Invite", replace);
        }
    }
}
