/*
 * A rectangle in layout units: left and top inclusive, right and bottom exclusive. The viewport of
 * an article view and the box of a run of text are kept in it.
 */
package unnamed;

public final class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds() {
    }

    public Bounds(int x, int y, int width, int height) {
        this.left = x;
        this.top = y;
        this.right = x + width;
        this.bottom = y + height;
    }

    public int width() {
        return this.right - this.left;
    }

    public int height() {
        return this.bottom - this.top;
    }

    /** Keeps the top left corner. */
    public void setSize(int width, int height) {
        this.right = this.left + width;
        this.bottom = this.top + height;
    }
}
