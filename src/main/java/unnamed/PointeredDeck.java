/*
 * The stack of boxes while DocView builds the layout tree of an article: root is the outermost
 * box, current the box that new boxes are added to, activeBlock the text block that collects the
 * inline nodes now. flush ends that block: the boxes that follow go to the block's parent.
 */
package unnamed;

public final class PointeredDeck {
    public final int capacity;
    public InlineSpan root;
    public InlineSpan current;
    public TextBlock activeBlock;

    public PointeredDeck(int capacity) {
        this.capacity = capacity;
    }

    public void flush() {
        if (this.activeBlock != null) {
            this.current = this.activeBlock.parent;
            this.activeBlock = null;
        }
    }
}
