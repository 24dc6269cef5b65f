/*
 * The drawing context of a DocView: its FontMetricsHolder, the view, the zoom that layout and
 * drawing apply (a shrunk table lowers it while its cells are handled), and the night-mode flag
 * for colours. save marks the context in use and says whether this call took it, so nested calls
 * leave the restore to the outermost one.
 */
package unnamed;

public final class Cursor2 {
    public FontMetricsHolder metrics;
    public DocView view;
    public float zoom = 1.0f;
    public boolean active;
    public Object target;
    public boolean nightMode;
    public ImageLoader imageLoader;

    public boolean save() {
        if (this.active) {
            return false;
        }
        this.active = true;
        return true;
    }

    public void restore() {
        this.active = false;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /** Sets the font of a resolved style: family, size, style bits and decoration bits. */
    public void setFont(int family, int size, int style, int decoration) {
        this.metrics.setFont(family, size, style, decoration, this.zoom);
    }

    public int measureText(char[] text, int start, int length) {
        return this.metrics.measureText(text, start, length);
    }

    public void drawText(char[] text, int start, int length, int x, int y) {
        this.metrics.drawText(text, start, length, x, y);
    }
}
