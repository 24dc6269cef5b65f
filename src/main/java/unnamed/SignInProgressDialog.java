/*
 * Shows a non-cancelable progress dialog for a bookmark sync. On creation it counts dirty
 * bookmarks into resultCode. The sign-in button swaps itself for the progress bar, installs a
 * LayoutCheckRunnable as AppPrefs' handler and starts bookmark processing. Cancel
 * shows a warning and closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class SignInProgressDialog extends DialogFragment implements View.OnClickListener {

        public ProgressBar progressBar;
        public TextView messageView;
        public Button cancelButton;
        public Button signInButton;

        /**
         * Number of dirty bookmarks found when the view is created.
         */
        public int resultCode;
        /**
         * Reset to 0 each time the view is created.
         */
        public int retryCount;

        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Back presses and outside touches do not close the dialog; only the cancel button
                // does.
                setCancelable(false);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

                // Without a dialog window, the window setup below is impossible, so the fragment
                // closes and shows no view.
                if (getDialog() == null || getDialog().getWindow() == null) {
                        dismiss();
                        return null;
                }

                FragmentActivity activity = getActivity();
                resultCode = AppPrefs.countDirtyBookmarks(AppPrefs.getBookmarkRoot(activity), activity);
                retryCount = 0;

                getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;
                getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_background_custom);
                // requestFeature must run before the window gets its content, which this view
                // becomes only after it is returned.
                getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                View view = inflater.inflate(R.layout.sign_in_progress_dialog, null, false);

                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                messageView = (TextView) view.findViewById(R.id.message);
                cancelButton = (Button) view.findViewById(R.id.cancelBtn);
                signInButton = (Button) view.findViewById(R.id.signInBtn);

                cancelButton.setOnClickListener(this);
                signInButton.setOnClickListener(this);

                return view;
        }

        public void onClick(View view) {
                if (view == cancelButton) {
                        // The warning is built from the activity, so it stays on screen after this
                        // fragment is dismissed just below.
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                        alertDialog.setMessage(getString(R.string.cloud_sync_canceled_warning));
                        alertDialog.show();

                        dismiss();
                } else if (view == signInButton) {
                        signInButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                        FragmentActivity activity = getActivity();
                        // The handler is installed before processing begins, so it is in place for
                        // the run started on the next line.
                        AppPrefs.bookmarks = new LayoutCheckRunnable(this, 25);
                        AppPrefs.processBookmarks(AppPrefs.getBookmarkRoot(activity), 1, activity);
                }
        }
}
