/*
 * Measures and draws the text of an article: the Paint with the current font, the Canvas of the
 * view being drawn (null while only measuring) and the view's zoom. Layout works in unzoomed units;
 * drawing scales the canvas by zoom. textScale is the user's text size factor. The font metrics of
 * the current font are cached until the font changes (-1 marks them stale).
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class FontMetricsHolder {
    /** Text size in layout units of a style that names none, before textScale. */
    public final float baseTextSize;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Canvas canvas;
    public Object surface;
    public boolean needsRedraw;
    public boolean dirty;
    public boolean focused;
    public float zoom = 1.0f;
    public float textScale = 1.0f;
    public int cachedHeight = -1;
    public int cachedAscent = -1;
    public int cachedDescent = -1;
    public ImageDrawer imageDrawer;

    public FontMetricsHolder(Context context) {
        this.baseTextSize = 16 * context.getResources().getDisplayMetrics().scaledDensity;
        this.paint.setTextSize(this.baseTextSize);
    }

    /**
     * Sets the font, its size multiplied by scale: size 1 to 7 is an HTML font size (3 the normal one,
     * 2 the small one the about page's details take), a larger one points (0 for the default size), style bits 2 bold and 4
     * italic, decoration bit 1 underline and bit 2 line-through. family 1 is a serif face, 2 a
     * monospace one, any other the default face.
     */
    public void setFont(int family, int size, int style, int decoration, float scale) {
        Typeface face = family == 1 ? Typeface.SERIF : family == 2 ? Typeface.MONOSPACE : Typeface.DEFAULT;
        int typefaceStyle = ((style & 2) != 0 ? Typeface.BOLD : 0) | ((style & 4) != 0 ? Typeface.ITALIC : 0);
        float textSize = (size > 7 ? size * this.baseTextSize / 12 : size > 0 ? this.baseTextSize * HTML_SIZES[size] : this.baseTextSize) * this.textScale * scale;
        boolean sameFace = sameFamily(face);
        if (this.paint.getTextSize() != textSize || this.paint.getTypeface() == null
                || this.paint.getTypeface().getStyle() != typefaceStyle || !sameFace) {
            this.paint.setTypeface(Typeface.create(face, typefaceStyle));
            this.paint.setTextSize(textSize);
            this.cachedHeight = -1;
        }
        this.paint.setUnderlineText((decoration & 1) != 0);
        this.paint.setStrikeThruText((decoration & 2) != 0);
    }

    /** The HTML font sizes 1 to 7 against the normal size (0 is the default size). */
    private static final float[] HTML_SIZES = {0f, 0.625f, 0.8125f, 1f, 1.125f, 1.5f, 2f, 3f};

    private Typeface family;

    private boolean sameFamily(Typeface face) {
        boolean same = face == this.family;
        this.family = face;
        return same;
    }

    /** Sets the text colour, 0xAARRGGBB. */
    public void setStyle(int color) {
        this.paint.setColor(color);
    }

    private void measure() {
        if (this.cachedHeight < 0) {
            Paint.FontMetricsInt fm = this.paint.getFontMetricsInt();
            this.cachedAscent = -fm.ascent;
            this.cachedDescent = fm.descent;
            this.cachedHeight = this.cachedAscent + this.cachedDescent;
        }
    }

    public int getAscent() {
        measure();
        return this.cachedAscent;
    }

    public int getDescent() {
        measure();
        return this.cachedDescent;
    }

    public int getHeight() {
        measure();
        return this.cachedHeight;
    }

    public int lineHeight() {
        return getHeight();
    }

    public int charWidth(char c) {
        return (int) Math.ceil(this.paint.measureText(new char[] {c}, 0, 1));
    }

    public int measureText(char[] text, int start, int length) {
        if (length <= 0) {
            return 0;
        }
        return (int) Math.ceil(this.paint.measureText(text, start, length));
    }

    /** Draws the chars with the current font at x and baseline y (layout units). */
    public void drawText(char[] text, int start, int length, int x, int y) {
        if (this.canvas == null) {
            this.needsRedraw = true;
            return;
        }
        this.canvas.save();
        this.canvas.scale(this.zoom, this.zoom);
        this.canvas.drawText(text, start, length, x, y, this.paint);
        this.canvas.restore();
        this.dirty = true;
    }

    /** Draws the picture into the rectangle (layout units). */
    public void drawBitmap(android.graphics.Bitmap bitmap, int left, int top, int right, int bottom) {
        if (this.canvas == null) {
            this.needsRedraw = true;
            return;
        }
        this.canvas.save();
        this.canvas.scale(this.zoom, this.zoom);
        this.canvas.drawBitmap(bitmap, null, new android.graphics.Rect(left, top, right, bottom), this.paint);
        this.canvas.restore();
        this.dirty = true;
    }

    /** Fills the rectangle with color (layout units). */
    public void fillRect(int left, int top, int right, int bottom, int color) {
        if (this.canvas == null) {
            this.needsRedraw = true;
            return;
        }
        int old = this.paint.getColor();
        Paint.Style style = this.paint.getStyle();
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
        this.canvas.save();
        this.canvas.scale(this.zoom, this.zoom);
        this.canvas.drawRect(left, top, right, bottom, this.paint);
        this.canvas.restore();
        this.paint.setColor(old);
        this.paint.setStyle(style);
        this.dirty = true;
    }
}
