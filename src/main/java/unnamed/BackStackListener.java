/*
 * On every back stack change it lets the activity close the about screen when in landscape and
 * update its ads. When the stack becomes empty it also clears the search view's focus and text and
 * posts a follow-up task.
 */
package unnamed;

import android.os.Handler;

import androidx.fragment.app.FragmentManager;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.views.SearchView;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final MainActivity activity;

    public BackStackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBackStackChanged() {
        MainActivity activity = this.activity;
        activity.closeAboutIfLandscape();
        activity.updateAds();
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            SearchView searchView = activity.getSearchView();
            if (searchView != null) {
                searchView.clearFocus();
                searchView.clearText();
                // new Handler() binds to this thread's looper, so the task runs after this
                // callback has returned.
                new Handler().post(new PostedTask(this, 28));
            }
        }
    }
}
