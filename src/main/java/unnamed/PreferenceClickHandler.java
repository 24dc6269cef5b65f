/*
 * Handles clicks on the drawer's settings entries, each instance bound to one action code and the
 * fragment whose MainActivity does the work. Action 0 opens help, 2 sends an invite and any value
 * above 2 shows the about dialog. Action 1 opens a fixed web address when AdFreeChecker finds a
 * network, and otherwise passes dialog action 5 to the activity. Every branch returns true to mark the
 * click as handled.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenlerel.msdict.viewer.MainActivity;

public final class PreferenceClickHandler implements Preference.OnPreferenceClickListener {
    public final int action;
    public final DrawerSettingsFragment fragment;

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        int i = this.action;
        Fragment fragment = this.fragment;
        switch (i) {
            case 0:
                ((MainActivity) fragment.getActivity()).openHelpPage();
                return true;
            case 1:
                MainActivity activity = (MainActivity) fragment.getActivity();
                // Throws NullPointerException here if the fragment has no activity, before
                // anything else runs.
                activity.getClass();
                if (AdFreeChecker.isConnected(activity)) {
                    try {
                        // Sends a VIEW intent for the fixed address, which the system passes to
                        // whatever app can show it.
                        activity.startActivity(
                                new Intent(
                                        "android.intent.action.VIEW",
                                        Uri.parse(
                                                "https://play.google.com/apps/testing/com.fenlerel.msdict.embedded.wireless.oxford.dictionaryofenglish")));
                    } catch (ActivityNotFoundException e) {
                        // If no app can handle the intent, a long toast asks the user to install a
                        // browser instead of letting the exception crash the click.
                        Toast.makeText(
                                        activity,
                                        "No application can handle this request. Please install a webbrowser",
                                        1)
                                .show();
                        e.printStackTrace();
                    }
                } else {
                    // When the check fails, action code 5 is passed to the activity's dialog
                    // handling and nothing is opened.
                    activity.handleDialogAction(5, null);
                }
                return true;
            case 2:
                InviteFriendsHelper.sendInvite(fragment.getActivity());
                return true;
            default:
                ((MainActivity) fragment.getActivity()).showAboutDialog();
                return true;
        }
    }

    public PreferenceClickHandler(DrawerSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
