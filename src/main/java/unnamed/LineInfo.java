/*
 * One laid out line of a text block, or where a character offset lies: x and y of the position,
 * width and height of the line, descent below the baseline and baseline from the line's top,
 * charCount characters in the line; offset within span, the box that holds it.
 */
package unnamed;

public final class LineInfo {
    public int x;
    public int y;
    public int width;
    public int height;
    public int descent;
    public int baseline;
    public int charCount;
    public int offset;
    public InlineSpan span;

    public void copyFrom(LineInfo other) {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
        this.descent = other.descent;
        this.baseline = other.baseline;
        this.charCount = other.charCount;
        this.offset = other.offset;
        this.span = other.span;
    }
}
