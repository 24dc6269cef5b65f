/*
 * Reacts to a MainActivity dialog being dismissed, with the reaction fixed by the kind given at
 * construction. Kind 0 shows the update dialog. Any other kind reads the activity's current
 * dialog, saves the state of its suppress-download checkbox to the default shared preferences if
 * it is checked, and then drops the reference to that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.fenlerel.msdict.viewer.MainActivity;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final MainActivity activity;

    public DismissHandler(MainActivity activity, int index) {
        this.kind = index;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                mainActivity.showUpdateDialog();
                return;
            default: {
                Dialog dialog = mainActivity.currentDialog;
                // With no current dialog the dismiss does nothing, so a second dismiss after the
                // field is cleared is harmless.
                if (dialog != null) {
                    CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.suppress_download_prompt);
                    // The flag is only ever written as true here, so an unchecked box leaves any
                    // earlier value in place.
                    if (checkBox.isChecked()) {
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mainActivity).edit();
                        edit.putBoolean("suppres-download-prompt", true);
                        edit.commit();
                    }
                    // The field is cleared whether or not the box was checked.
                    mainActivity.currentDialog = null;
                }
                return;
            }
        }
    }
}
