/*
 * Two roles. A link or word range of an article (kind 7): start and length in the document's
 * text, href the link's target (null for a word), index the link's number.
 *
 * A char buffer lent to the article builder while it decodes text: obtain gives one that holds at
 * least capacity chars, empty; toString gives the decoded chars. One buffer per thread is reused.
 */
package unnamed;

public final class Selection {
    private static final ThreadLocal<Selection> POOL = new ThreadLocal<>();

    public Object chars;
    public int length;
    public int capacity;
    public int kind;
    public int start;
    public String href;
    public int index;

    public Selection() {
    }

    public Selection(int kind, char unused) {
        this.kind = kind;
    }

    public static Selection obtain(int capacity) {
        Selection selection = POOL.get();
        if (selection == null || selection.capacity < capacity) {
            selection = new Selection();
            selection.chars = new char[Math.max(capacity, 64)];
            selection.capacity = ((char[]) selection.chars).length;
            POOL.set(selection);
        }
        selection.length = 0;
        return selection;
    }

    @Override
    public String toString() {
        return new String((char[]) this.chars, 0, this.length);
    }
}
