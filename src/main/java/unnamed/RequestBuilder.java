/*
 * A class with several roles chosen by kind; only the home screen's role is written here. Kind 0
 * on the home screen drives the "more dictionaries" panel: refresh shows the panel until the user
 * dismisses it, its action button opens the store list of more dictionaries (the same step as the
 * home menu's "more dictionaries" item), and its dismiss button hides it for the life of the
 * fragment.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.fenlerel.msdict.viewer.MainActivity;

public final class RequestBuilder {
    public final int kind;
    public Fragment fragment;
    public View rootView;
    public View panelView;
    public View actionButton;
    public View dismissButton;
    public boolean dismissed;

    public RequestBuilder(int kind) {
        this.kind = kind;
    }

    public final void refresh() {
        if (panelView != null) {
            panelView.setVisibility(dismissed ? View.GONE : View.VISIBLE);
        }
    }

    public final void onAction() {
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).showMoreDictionaries();
        }
    }

    public final void dismiss() {
        dismissed = true;
        refresh();
    }
}
