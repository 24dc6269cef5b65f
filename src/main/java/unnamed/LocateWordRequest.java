/*
 * The search word list's locate request ("<dictionary>?locate&txt=<text>"), queued on
 * MSDictEngine2: the engine reports the position of the first word at or after the text
 * (onProgress), once the blocks it reads have arrived, and that becomes the list's selection.
 */
package unnamed;

import android.content.Context;

public final class LocateWordRequest extends ErrorHandler {
    public final SearchResultsAdapter adapter;

    public LocateWordRequest(SearchResultsAdapter adapter, String dictionaryId, String text) {
        super(dictionaryId + "?" + query(text));
        this.adapter = adapter;
    }

    private static String query(String text) {
        SearchOptions options = new SearchOptions(0);
        options.locateMethod = SearchOptions.LOCATION_LOCATE;
        options.setText(text);
        return options.toString();
    }

    @Override
    public Context getContext3() {
        return adapter.context;
    }

    @Override
    public void onProgress(int position) {
        if (adapter.locate == this) {
            adapter.selection = position;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinish() {
        if (adapter.locate == this) {
            adapter.locate = null;
        }
    }
}
