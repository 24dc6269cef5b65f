/*
 * A wildcard filter over the search word list ('?' and '*' in the query). start sends the
 * variant-list request for the text (DictionaryTask mode 2): its located start and its variant
 * links give the first matches; when it ends, a text of two or more characters goes on with a
 * WordSearch over the whole list. results holds the matching word indexes, the dictionary's own
 * variants first; the adapter shows them in place of the full list.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

public final class WordFilter implements Handler.Callback {
    public final SearchResultsAdapter adapter;
    public final String text;
    public final ArrayList<Integer> results = new ArrayList<>();
    public final Handler callback = new Handler(Looper.getMainLooper(), this);
    public DictionaryTask task;
    public WordSearch search;
    /** Words read so far by the search over the whole list. */
    public int progress;
    private int exactCount;

    public WordFilter(SearchResultsAdapter adapter, String text) {
        this.adapter = adapter;
        this.text = text;
    }

    public void start(String dictionaryId) {
        task = new DictionaryTask(this, dictionaryId, text);
        MSDictEngine2.getInstance(adapter.context).addListener(task);
    }

    public void cancel() {
        if (task != null) {
            MSDictEngine2.getInstance(adapter.context).removeListener(task);
            task = null;
        }
        if (search != null) {
            search.cancel();
        }
    }

    /** Adds a matching word index once; exact ones (the dictionary's variants) go before the rest. */
    public void addMatch(int index, boolean exact) {
        Integer value = index;
        if (results.contains(value)) {
            return;
        }
        if (exact) {
            results.add(exactCount++, value);
        } else {
            results.add(value);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (adapter.filter != this) {
            return true;
        }
        if (msg.what == 0) {
            addMatch(msg.arg1, false);
        } else {
            progress = msg.arg1;
        }
        adapter.notifyDataSetChanged();
        return true;
    }
}
