/*
 * A deck over stored words: kind 0 takes the bookmarks (not the sub-folders) of a folder, source
 * being its TreeNode; kind 1 takes the recent words, source being the RecentWordsStore, each
 * card's article opened by its url as the recent list does.
 */
package unnamed;

public final class SourceDeck extends StudyDeck {
    public final int kind;
    public Object source;

    public SourceDeck(int count, int kind) {
        super(count);
        this.kind = kind;
    }

    @Override
    public Object current() {
        if (kind == 0) {
            return ((TreeNode) source).getNonEmptyChild(progress.position);
        }
        return ((RecentWordsStore) source).getItem(progress.position);
    }

    @Override
    public String getHeader() {
        Object card = current();
        return kind == 0 ? ((TreeNode) card).path : ((RecentWordEntry) card).text;
    }

    @Override
    public String getWord() {
        Object card = current();
        if (kind == 0) {
            return ((TreeNode) card).value;
        }
        return ((RecentWordEntry) card).url;
    }
}
