/*
 * Base of the app's popup dialogs (redeem, rate, word limit and the buy screens). onCreateView
 * inflates the layout the subclass names; onStart sizes and places the dialog's window: the
 * preferred size on a large screen (bool is_large_screen), else getWidth x getHeight, with the
 * subclass's gravity. Sizes are pixels or ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Width on a large screen. */
    public int getPreferredWidth() {
        return getWidth();
    }

    /** Height on a large screen. */
    public int getPreferredHeight() {
        return getHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window == null) {
            return;
        }
        if (getResources().getBoolean(R.bool.is_large_screen)) {
            window.setLayout(getPreferredWidth(), getPreferredHeight());
        } else {
            window.setLayout(getWidth(), getHeight());
        }
        window.setGravity(getGravity());
    }
}
