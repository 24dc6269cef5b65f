/*
 * Collects the system search suggestions for a typed prefix. SearchSugguestionsProvider posts it
 * to the main looper and waits on it: run asks each dictionary in turn (DictionaryTask mode 3: the
 * words from the located prefix on, and the variant links) and, after the last one, gives the engine
 * back to the user's own dictionary and wakes the provider with result, a cursor in
 * SearchSugguestionsProvider.suggestColumns.
 */
package unnamed;

import android.content.ContentProvider;
import android.database.MatrixCursor;

import com.fenlerel.msdict.viewer.SearchSugguestionsProvider;

public final class SuggestionCollector implements Runnable {
    public final ContentProvider provider;
    /** The request text after "<dictionary>?": locate the typed text. */
    public final String query;
    /** The typed text in lower case; listed words start with it. */
    public final String prefix;
    public final MatrixCursor cursor = new MatrixCursor(SearchSugguestionsProvider.suggestColumns);
    public MatrixCursor result;
    public int dictionaryIndex;

    public SuggestionCollector(ContentProvider provider, String text) {
        this.provider = provider;
        this.prefix = text.toLowerCase();
        SearchOptions options = new SearchOptions(0);
        options.locateMethod = SearchOptions.LOCATION_LOCATE;
        options.setText(text);
        this.query = options.toString();
    }

    /** The id of the dictionary now being asked, null after the last one. */
    public String getBaseUri() {
        DictionaryInfo[] dictionaries = ((MSDictEngine) MSDictEngine2.getInstance(provider.getContext()).state)
                .loadDictionaryList();
        if (dictionaries == null || dictionaryIndex >= dictionaries.length) {
            return null;
        }
        return dictionaries[dictionaryIndex].id;
    }

    /** Adds a row unless the same text is already listed; true when it was added. */
    public boolean addSuggestion(String text, String uri) {
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            if (text.equals(cursor.getString(1))) {
                return false;
            }
        }
        cursor.addRow(new Object[] {cursor.getCount(), text, null, uri});
        return true;
    }

    @Override
    public void run() {
        result = cursor;
        dictionaryIndex = 0;
        if (getBaseUri() == null) {
            synchronized (this) {
                notify();
            }
            return;
        }
        MSDictEngine2.getInstance(provider.getContext()).addListener(new DictionaryTask(this));
    }
}
