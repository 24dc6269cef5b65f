/*
 * The query listener that MainActivity sets on its views.SearchView: it ties the search box to the
 * activity, which SearchView and SwitchingTextWatcher reach through the activity field to search
 * for the typed text.
 */
package unnamed;

import com.fenlerel.msdict.viewer.MainActivity;

public final class SearchQueryListener implements OnQueryChangeListener {
    public final MainActivity activity;

    public SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }
}
