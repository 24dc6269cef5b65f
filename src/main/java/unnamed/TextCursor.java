/*
 * A read position in a string for MiscUtils' text matching: next returns the character at pos and
 * moves past it, or 0 at the end. No table of characters that expand into several is in any file,
 * so every character counts on its own, hasExpandable stays false and the expanded retries never run.
 */
package unnamed;

public final class TextCursor {
    public final Object text;
    public int pos;
    public boolean hasExpandable;

    public TextCursor(String text, boolean expand) {
        this(text, 0, expand);
    }

    public TextCursor(String text, int pos, boolean expand) {
        this.text = text;
        this.pos = pos;
    }

    public TextCursor(TextCursor other) {
        this.text = other.text;
        this.pos = other.pos;
        this.hasExpandable = other.hasExpandable;
    }

    public char next() {
        String s = (String) text;
        return pos < s.length() ? s.charAt(pos++) : 0;
    }

    /** The index of the character next returns from index on. */
    public int nextIndex(int index, String s) {
        return index;
    }
}
