/*
 * One word of the recent-words list: the title shown and the url of its article.
 */
package unnamed;

public final class RecentWordEntry {
    public final String text;
    public final String url;

    public RecentWordEntry(String text, String url) {
        this.text = text;
        this.url = url;
    }
}
