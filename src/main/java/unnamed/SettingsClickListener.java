/*
 * The clickable entries of the settings screen, by kind: 0 clears the dictionary cache, 1 opens
 * the tap-to-translate settings, 2 starts the full download of the dictionary data and 3 shows
 * the redeem-code dialog.
 */
package unnamed;

import android.preference.Preference;

import com.fenlerel.msdict.viewer.MainActivity;

public final class SettingsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;
    public final int kind;

    public SettingsClickListener(SettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        MainActivity activity = (MainActivity) fragment.getActivity();
        switch (kind) {
            case 0:
                MSDictEngine2.clearCacheAndPrompt(activity);
                fragment.updateCachePreference();
                return true;
            case 1:
                activity.showTttSettings();
                return true;
            case 2:
                activity.startDatabaseDownload();
                return true;
            default:
                activity.showFragmentDialog(new RedeemDialog(), "redeem", "Settings");
                return true;
        }
    }
}
