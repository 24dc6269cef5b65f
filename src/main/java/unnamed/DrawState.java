/*
 * Paints the runs of a text block that TextLineRenderer hands it: the selected part (chars start
 * to start + count of the block) on a highlight, then the text in the run's colour. A run starts
 * at the block offset that cursor has reached. The ends of the selection give the points where
 * the view puts its selection handles (view pixels, below the line).
 */
package unnamed;

import android.graphics.Point;

public final class DrawState implements GlyphRenderer {
    public static final int HIGHLIGHT = 0x6633B5E5;

    public int start;
    public int count;
    public Cursor2 context;
    public HtmlNode node;
    public BinaryCollator cursor;

    @Override
    public void render(ParagraphParams params, Bounds box, int baseline, char[] text, int start, int charCount, boolean leftToRight, Point selectionStart, Point selectionEnd) {
        if (text == null) {
            return;
        }
        FontMetricsHolder metrics = this.context.metrics;
        int runOffset = this.cursor.count;
        int selFrom = Math.max(this.start, runOffset);
        int selTo = Math.min(this.start + this.count, runOffset + charCount);
        if (selFrom < selTo) {
            int x0 = this.context.measureText(text, start, selFrom - runOffset);
            int x1 = this.context.measureText(text, start, selTo - runOffset);
            int left = leftToRight ? box.left + x0 : box.right - x1;
            int right = leftToRight ? box.left + x1 : box.right - x0;
            metrics.fillRect(left, box.top, right, box.bottom, HIGHLIGHT);
            if (selectionStart != null && selFrom == this.start) {
                selectionStart.set(Math.round((leftToRight ? left : right) * metrics.zoom), Math.round(box.bottom * metrics.zoom));
            }
            if (selectionEnd != null && selTo == this.start + this.count) {
                selectionEnd.set(Math.round((leftToRight ? right : left) * metrics.zoom), Math.round(box.bottom * metrics.zoom));
            }
        }
        int color = (int) params.color;
        if (color == 0) {
            color = this.context.nightMode ? 0xFFFFFFFF : 0xFF000000;
        } else if ((color & 0xFF000000) == 0) {
            color |= 0xFF000000;
        }
        metrics.setStyle(color);
        metrics.drawText(text, start, charCount, box.left, box.top + baseline);
    }
}
