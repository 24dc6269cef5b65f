/*
 * The flashcard score: how many of the deck's questions were answered right and wrong (arguments
 * TITLE, QUESTIONS, CORRECT, INCORRECT).
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ScoreDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("TITLE"))
                .setMessage(args.getInt("CORRECT") + " / " + args.getInt("QUESTIONS") + " right, "
                        + args.getInt("INCORRECT") + " wrong")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
