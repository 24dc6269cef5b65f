/*
 * Watches the shared search word list for a SearchResultsView. Kind 0 keeps the view's list at
 * the adapter's selection (the first word matching the query). Kind 1 is registered while the
 * list still shows another dictionary than the engine's: it lays out the categories again.
 */
package unnamed;

import android.database.DataSetObserver;

import com.fenlerel.msdict.viewer.views.SearchResultsView;

public final class ResultsObserver extends DataSetObserver {
    public final SearchResultsView view;
    public final int kind;

    public ResultsObserver(SearchResultsView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onChanged() {
        if (kind == 0) {
            SearchResultsAdapter adapter = view.getAdapter();
            if (view.resultsList != null && adapter.filter == null && adapter.selection < adapter.getCount()) {
                view.resultsList.setSelection(adapter.selection);
            }
        } else {
            view.updateCategories();
        }
    }
}
