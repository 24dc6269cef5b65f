/*
 * Finds the char of a line of a text block under x: TextLineRenderer hands it the runs of the
 * line; the run that spans x gives node and the offset of the char in that node. A run drawn
 * right to left counts its chars from its right edge.
 */
package unnamed;

import android.graphics.Point;

public final class HitTestState implements GlyphRenderer {
    public boolean found;
    public int x;
    public Cursor2 context;
    public BinaryCollator cursor;
    public HtmlNode node;
    public int offset;

    @Override
    public void render(ParagraphParams params, Bounds box, int baseline, char[] text, int start, int charCount, boolean leftToRight, Point selectionStart, Point selectionEnd) {
        if (this.found || this.x < box.left || this.x >= box.right) {
            return;
        }
        int index = 0;
        if (text != null) {
            int distance = leftToRight ? this.x - box.left : box.right - this.x;
            while (index < charCount - 1 && this.context.measureText(text, start, index + 1) <= distance) {
                index++;
            }
        }
        this.node = (HtmlNode) this.cursor.firstTable;
        this.offset = start + index;
        this.found = true;
    }
}
