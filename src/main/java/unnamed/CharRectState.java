/*
 * Finds where char charIndex of a text block is drawn: TextLineRenderer hands it the runs of the
 * char's line; the run that holds it gives x (the char's left edge, or its right edge in a run
 * drawn right to left) and y (the line's top).
 */
package unnamed;

import android.graphics.Point;

public final class CharRectState implements GlyphRenderer {
    public int charIndex;
    public boolean found;
    public int x;
    public int y;
    public Cursor2 context;
    public BinaryCollator cursor;

    @Override
    public void render(ParagraphParams params, Bounds box, int baseline, char[] text, int start, int charCount, boolean leftToRight, Point selectionStart, Point selectionEnd) {
        int runOffset = this.cursor.count;
        if (this.found || this.charIndex < runOffset || this.charIndex >= runOffset + Math.max(charCount, 1)) {
            return;
        }
        int width = text != null ? this.context.measureText(text, start, this.charIndex - runOffset) : 0;
        this.x = leftToRight ? box.left + width : box.right - width;
        this.y = box.top;
        this.found = true;
    }
}
