/*
 * A word on the home screen's recent card: opens the recent-words list at that word, whose index
 * the word's view carries as its tag.
 */
package unnamed;

import android.view.View;

import com.fenlerel.msdict.viewer.MainActivity;

public final class RecentWordClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public RecentWordClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).showRecentFragment((Integer) view.getTag());
        }
    }
}
