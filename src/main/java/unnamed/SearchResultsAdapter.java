/*
 * The search word list: every word of the current dictionary in its order, or, while a wildcard
 * filter runs, only the filter's matches. search(text) works by mode: 4 (and 2, the mode a
 * dictionary with contents gets) positions the list at the first word at or after the text, the
 * way the engine's locate does; 3 starts a WordFilter; -1 (the empty query) leaves the full list
 * where it is. selection is the position to show; observers hear of every change.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public final class SearchResultsAdapter extends BaseAdapter {
    public Context context;
    public WordCursor words;
    public SearchScope scope;
    public WordFilter filter;
    /** The locate request in the engine's queue, null when none is waiting. */
    public LocateWordRequest locate;
    public int searchMode = 4;
    public int selection;
    public String query = "";
    private String dictionaryName;

    /** Binds the list to the dictionary the engine has open now. */
    public void attach(Context context) {
        this.context = context.getApplicationContext();
        this.words = new WordCursor(this);
        this.dictionaryName = ((MSDictEngine) MSDictEngine2.getInstance(context).state).getCurrentDictName();
        notifyDataSetChanged();
    }

    /** The dictionary the list shows, null before attach or while none is open. */
    public String getDictionaryName() {
        return dictionaryName;
    }

    public void setSearchMode(int mode) {
        this.searchMode = mode;
    }

    public void search(String text) {
        query = text;
        if (filter != null) {
            filter.cancel();
            filter = null;
        }
        if (locate != null) {
            MSDictEngine2.getInstance(context).removeListener(locate);
            locate = null;
        }
        if (searchMode == 3) {
            filter = new WordFilter(this, text);
            filter.start(dictionaryName);
        } else if (searchMode != -1 && text.length() > 0) {
            locate = new LocateWordRequest(this, dictionaryName, text);
            MSDictEngine2.getInstance(context).addListener(locate);
        }
        notifyDataSetChanged();
    }

    /** The dictionary index of the word at a list position. */
    public int getWordIndex(int position) {
        return filter != null ? filter.results.get(position) : position;
    }

    @Override
    public int getCount() {
        if (words == null) {
            return 0;
        }
        return filter != null ? filter.results.size() : words.getCount();
    }

    @Override
    public Object getItem(int position) {
        return words.getWord(getWordIndex(position), true);
    }

    @Override
    public long getItemId(int position) {
        return getWordIndex(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        Object word = getItem(position);
        row.setText(word != null ? word.toString() : "");
        return row;
    }
}
