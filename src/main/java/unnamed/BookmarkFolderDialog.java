/*
 * Asks the user to confirm deleting the selected bookmarks and folders. It reports
 * the choice to the target fragment through onActivityResult, using the target request code. Only
 * the positive button routes through this listener, because the negative button has none.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class BookmarkFolderDialog extends DialogFragment implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Confirmation is reported as result code 1.
                getTargetFragment().onActivityResult(getTargetRequestCode(),
                        1, null);
                break;
            default:
                // Any other button reports RESULT_CANCELED.
                getTargetFragment().onActivityResult(getTargetRequestCode(),
                        Activity.RESULT_CANCELED, null);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.ok_to_replace_bookmark);
        builder.setMessage(R.string.same_folder_exists);
        builder.setCancelable(true);
        builder.setPositiveButton(android.R.string.ok, this);
        builder.setNegativeButton(android.R.string.cancel, null);
        // create() returns the dialog unshown, for the fragment to display.
        return builder.create();
    }
}
