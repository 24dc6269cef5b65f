/*
 * The box of a picture (an img node) inside a line of text. Its picture comes from the view's
 * ImageLoader by the node's source attribute (4); it is shown at its size, shrunk to the width
 * at hand. While no picture is at hand the box is empty. It counts as one char of the text.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Point;

public final class BlockBox extends InlineSpan {
    public Bitmap background;

    public BlockBox(HtmlNode node) {
        super(node);
    }

    @Override
    public boolean layout(Cursor2 context) {
        this.textLength = this.node.getTextLength();
        int maxWidth = getWidth();
        if (this.background == null && context.imageLoader != null && this.node.getAttribute(4) != null) {
            this.background = context.imageLoader.loadImage(this.node.getAttribute(4));
        }
        if (this.background == null) {
            setSize(0, 0);
            return true;
        }
        int width = this.background.getWidth();
        int height = this.background.getHeight();
        if (maxWidth > 0 && width > maxWidth) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        setSize(width, height);
        return true;
    }

    @Override
    public void measure(Cursor2 context, LongRef min, LongRef max) {
        int width = this.background != null ? this.background.getWidth() : 0;
        min.value += width;
        max.value += width;
    }

    @Override
    public void draw(Bounds area, Cursor2 context, Point selectionStart, Point selectionEnd) {
        if (this.background != null) {
            context.metrics.drawBitmap(this.background, this.left, this.top, this.right, this.bottom);
        }
    }
}
