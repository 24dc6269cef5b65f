/*
 * Runnable that performs one of several UI actions on the main activity, chosen by the action code
 * given at construction, so one class can be posted for each action.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentTransaction;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.views.SearchView;

public final class ActivityTask implements Runnable {
    public final int action;
    public final MainActivity activity;

    public ActivityTask(MainActivity mainActivity, int i) {
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        // 0 focuses the search view and toggles the soft keyboard. 1 restores the saved query if
        // the search view exists. 2 shows the article popup dialog in the preferred mode. 3 adds
        // the info fragment tagged pl1 when no dialog is showing. 4 opens the search fragment for
        // the current query. Any other code posts a TaskRunnable (kind 0, refreshContent) to the UI thread.
        switch (this.action) {
            case 0:
                mainActivity.getSearchView().requestFocus();
                ((InputMethodManager) mainActivity.getSystemService("input_method")).toggleSoftInput(2, 1);
                return;
            case 1:
                SearchView searchView = mainActivity.searchView;
                if (searchView != null) {
                    searchView.setQuery(mainActivity.searchQuery, false);
                    return;
                }
                return;
            case 2:
                mainActivity.handleDialogAction(AppPrefs.getActivityPromptState(mainActivity), "Article_Popup");
                return;
            case 3:
                // Checking the pl1 tag prevents adding a second copy of the fragment.
                if (!mainActivity.isAnyDialogShowing() && !mainActivity.isFragmentShown("pl1")) {
                    try {
                        FragmentTransaction beginTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                        beginTransaction.add(new InfoFragment(), "pl1");
                        // commitAllowingStateLoss lets the commit go through after the activity
                        // state is saved; any other IllegalStateException is ignored and the
                        // fragment is simply not shown.
                        beginTransaction.commitAllowingStateLoss();
                        return;
                    } catch (IllegalStateException unused) {
                        return;
                    }
                }
                return;
            case 4:
                mainActivity.showSearchFragment(mainActivity.searchView.getQuery().toString(), false);
                return;
            default:
                mainActivity.runOnUiThread(new TaskRunnable(this, 0));
                return;
        }
    }
}
