/*
 * The back stack of an article screen (ArticlePresenter.history): the urls shown, oldest first,
 * and position, the index of the one on screen (-1 while empty). add drops what lies after
 * position, as a browser does, and puts the new url on top.
 */
package unnamed;

import java.util.ArrayList;

public final class History {
    public final ArrayList<HistoryEntry> entries = new ArrayList<>();
    public int position = -1;

    public final void add(String url) {
        while (entries.size() > position + 1) {
            entries.remove(entries.size() - 1);
        }
        entries.add(new HistoryEntry(url, 0));
        position = entries.size() - 1;
    }

    public final String getCurrentUrl() {
        return position >= 0 && position < entries.size() ? entries.get(position).url : null;
    }
}
