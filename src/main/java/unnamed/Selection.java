/*
 * A char buffer lent to the article builder while it decodes text: obtain gives one that holds at
 * least capacity chars, empty; toString gives the decoded chars. One buffer per thread is reused.
 */
package unnamed;

public final class Selection {
    private static final ThreadLocal<Selection> POOL = new ThreadLocal<>();

    public Object chars;
    public int length;
    public int capacity;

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
