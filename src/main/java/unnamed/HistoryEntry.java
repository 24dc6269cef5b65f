/*
 * One step of an article screen's back stack: the article's url and the text offset last shown.
 */
package unnamed;

public final class HistoryEntry {
    public final String url;
    public int offset;

    public HistoryEntry(String url, int offset) {
        this.url = url;
        this.offset = offset;
    }
}
