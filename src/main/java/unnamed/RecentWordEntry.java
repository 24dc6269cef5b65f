/*
 * One word of the recent-words list.
 */
package unnamed;

public final class RecentWordEntry {
    public final String text;

    public RecentWordEntry(String text) {
        this.text = text;
    }
}
