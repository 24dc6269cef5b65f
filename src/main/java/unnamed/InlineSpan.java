/*
 * A layout box of an article: DocView builds a tree of them over the HtmlNode tree (TextBlock for
 * runs of inline text, TableBox, NumberedListBox, BlockBox for pictures, and this class for the
 * other block nodes). A plain box stacks its children from top to bottom at its own width; left,
 * top, right and bottom are its rectangle in layout units and textLength the chars of the nodes
 * it holds. A TextBlock is a leaf of the text: findLine, findLineAt and nextLine walk the leaves,
 * whose lines getChildCount, getLineHeight and getLineChars give (a plain leaf is one line).
 *
 * next walks the nodes of one box in document order: the nodes of a nested box (a block node:
 * body, p, table, tr, td, ul, li, div, h1-h6) are skipped, as they are laid out in a box of their
 * own, and the walk ends before end.
 */
package unnamed;

import android.graphics.Point;

public class InlineSpan {
    public final HtmlNode node;
    public InlineSpan parent;
    public InlineSpan firstChild;
    public InlineSpan lastChild;
    public InlineSpan nextSibling;
    public InlineSpan previousSibling;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int textLength;

    public InlineSpan(HtmlNode node) {
        this.node = node;
    }

    public static HtmlNode next(HtmlNode node, HtmlNode end) {
        HtmlNode next = node.firstChild;
        if (next == null) {
            next = after(node, end);
        }
        while (next != null && next != end && isBlock(next)) {
            next = after(next, end);
        }
        return next == end ? null : next;
    }

    /** The node that follows node's subtree, or null when the walk would leave end's tree. */
    private static HtmlNode after(HtmlNode node, HtmlNode end) {
        for (HtmlNode n = node; n != null && n != end; n = n.parent) {
            if (n.nextSibling != null) {
                return n.nextSibling;
            }
        }
        return null;
    }

    /** Whether the node is laid out in a box of its own. */
    public static boolean isBlock(HtmlNode node) {
        switch (node.type) {
            case 0: case 2: case 4: case 5: case 6: case 8: case 9: case 12:
            case 14: case 15: case 16: case 17: case 18: case 19:
                return true;
            default:
                return false;
        }
    }

    /**
     * Resolves the style of node for the property groups in mask: the node's own and inherited
     * style, then the view's default style for what is still unset.
     */
    public static void collectParams(HtmlNode node, ParagraphParams params, int mask, Cursor2 context) {
        if (node != null) {
            node.applyStyle(params, mask);
        }
        if (context != null && context.view != null) {
            params.merge(context.view.defaultParams, mask);
        }
    }

    public final void addChild(InlineSpan child) {
        child.parent = this;
        child.previousSibling = this.lastChild;
        child.nextSibling = null;
        if (this.lastChild == null) {
            this.firstChild = child;
        } else {
            this.lastChild.nextSibling = child;
        }
        this.lastChild = child;
    }

    /** Drops the children and the layout. */
    public final void clear() {
        for (InlineSpan child = this.firstChild; child != null; ) {
            InlineSpan next = child.nextSibling;
            child.clear();
            child.parent = null;
            child.nextSibling = null;
            child.previousSibling = null;
            child = next;
        }
        this.firstChild = null;
        this.lastChild = null;
        this.textLength = 0;
        reset();
    }

    /** Forgets the geometry of the last layout. */
    public void reset() {
        this.right = this.left;
        this.bottom = this.top;
    }

    /** Sets the font of this box's node. */
    public final void applyStyle(Cursor2 context) {
        ParagraphParams params = new ParagraphParams();
        collectParams(this.node, params, 69840, context);
        context.setFont(params.fontFamily, params.fontSize, params.fontStyle, params.decoration);
    }

    /**
     * Lays the box out at its width: the children one below the other. Gives false when a child
     * cannot be laid out.
     */
    public boolean layout(Cursor2 context) {
        int width = getWidth();
        int y = this.top;
        this.textLength = this.node != null ? this.node.getTextLength() : 0;
        for (InlineSpan child = this.firstChild; child != null; child = child.nextSibling) {
            child.setPosition(this.left, y);
            child.setSize(width, 0);
            if (!child.layout(context)) {
                return false;
            }
            y += child.getHeight();
            if (child.getWidth() > width) {
                width = child.getWidth();
            }
            this.textLength += child.textLength;
        }
        setWidth(width);
        setHeight(y - this.top);
        return true;
    }

    /** Adds the narrowest and the widest width the box can take to min and max. */
    public void measure(Cursor2 context, LongRef min, LongRef max) {
        long childMin = 0;
        long childMax = 0;
        LongRef a = new LongRef();
        LongRef b = new LongRef();
        for (InlineSpan child = this.firstChild; child != null; child = child.nextSibling) {
            a.value = 0;
            b.value = 0;
            child.measure(context, a, b);
            childMin = Math.max(childMin, a.value);
            childMax = Math.max(childMax, b.value);
        }
        min.value += childMin;
        max.value += childMax;
    }

    public final void setPosition(int x, int y) {
        int width = getWidth();
        int height = getHeight();
        this.left = x;
        this.top = y;
        this.right = x + width;
        this.bottom = y + height;
    }

    public final void setSize(int width, int height) {
        this.right = this.left + width;
        this.bottom = this.top + height;
    }

    public final void setMaxSize(int width, int height) {
        setSize(width, height);
    }

    public final void setWidth(int width) {
        this.right = this.left + width;
    }

    public final void setHeight(int height) {
        this.bottom = this.top + height;
    }

    public final int getX() {
        return this.left;
    }

    public final int getY() {
        return this.top;
    }

    public final int getWidth() {
        return this.right - this.left;
    }

    public final int getHeight() {
        return this.bottom - this.top;
    }

    public final int getContentLeft() {
        return this.left;
    }

    public final int getContentTop() {
        return this.top;
    }

    public final int getContentWidth() {
        return getWidth();
    }

    /** Height above the baseline when the box stands in a line of text. */
    public int getAscent() {
        return getHeight();
    }

    public int getDescent() {
        return 0;
    }

    /** Right edge of the laid out content. */
    public final int getTotalWidth() {
        return this.right;
    }

    /** Bottom edge of the laid out content. */
    public final int getTotalHeight() {
        return this.bottom;
    }

    /** A length of the style (layout units at zoom 1) in this layout's units. */
    public final int resolveLength(int length) {
        return length;
    }

    public final int getFirstLineIndent(int textIndent) {
        return resolveLength(textIndent);
    }

    public final HtmlNode getFirstNode() {
        return this.node;
    }

    /**
     * The node where this box's walk with next ends: the first nested box node inside this box's
     * node, or for a run of inline nodes the first box node or the first node outside the box that
     * holds the run; null at the end of the document.
     */
    public final HtmlNode getEndNode() {
        HtmlNode start = this.node;
        HtmlNode container = start;
        if (!isBlock(start)) {
            container = start.parent;
            while (container != null && !isBlock(container)) {
                container = container.parent;
            }
        }
        for (HtmlNode n = start.getNextNode(); n != null; n = n.getNextNode()) {
            if (isBlock(n) || !isInside(n, container)) {
                return n;
            }
        }
        return null;
    }

    private static boolean isInside(HtmlNode node, HtmlNode container) {
        if (container == null) {
            return true;
        }
        for (HtmlNode n = node; n != null; n = n.parent) {
            if (n == container) {
                return true;
            }
        }
        return false;
    }

    private boolean isLeaf() {
        return this.firstChild == null || this instanceof TextBlock;
    }

    public int getChildCount() {
        return 1;
    }

    public int getLineHeight(int line) {
        return getHeight();
    }

    public int getLineChars(int line) {
        return this.textLength;
    }

    /** Width of the leaf's line. */
    public final int getLineLength() {
        return getWidth();
    }

    /** Document offset of the first char of this box. */
    public final int getStartIndex() {
        int start = 0;
        InlineSpan box = this;
        while (box.parent != null) {
            for (InlineSpan s = box.previousSibling; s != null; s = s.previousSibling) {
                start += s.textLength;
            }
            box = box.parent;
            if (box.node != null) {
                start += box.node.getTextLength();
            }
        }
        return start;
    }

    /**
     * The leaf that holds char offset (from this box's start); offset sets the offset within it.
     * Null when the offset is past the end.
     */
    public InlineSpan findLine(int offset, LongRef delta) {
        if (isLeaf()) {
            delta.value = offset;
            return this;
        }
        if (this.node != null) {
            offset -= this.node.getTextLength();
        }
        for (InlineSpan child = this.firstChild; child != null; child = child.nextSibling) {
            if (offset < child.textLength) {
                return child.findLine(offset, delta);
            }
            offset -= child.textLength;
        }
        return null;
    }

    /** The first leaf whose bottom is below y, or null. */
    public final InlineSpan findLineAt(int y) {
        if (isLeaf()) {
            return this.bottom > y ? this : null;
        }
        for (InlineSpan child = this.firstChild; child != null; child = child.nextSibling) {
            if (child.bottom > y) {
                InlineSpan found = child.findLineAt(y);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The next leaf in document order, or null. */
    public final InlineSpan nextLine() {
        InlineSpan box = this;
        while (box != null && box.nextSibling == null) {
            box = box.parent;
        }
        if (box == null) {
            return null;
        }
        box = box.nextSibling;
        while (!box.isLeaf()) {
            box = box.firstChild;
        }
        return box;
    }

    /** The previous leaf in document order, or null. */
    public final InlineSpan previousLine() {
        InlineSpan box = this;
        while (box != null && box.previousSibling == null) {
            box = box.parent;
        }
        if (box == null) {
            return null;
        }
        box = box.previousSibling;
        while (!box.isLeaf()) {
            box = box.lastChild;
        }
        return box;
    }

    /** Where char offset (from this box's start) is drawn: its left edge and its line's top. */
    public Position getPosition(Cursor2 context, int offset) {
        if (isLeaf()) {
            return offset > 0 ? new Position(this.right, this.top) : new Position(this.left, this.top);
        }
        LongRef delta = new LongRef();
        InlineSpan leaf = findLine(offset, delta);
        if (leaf == null) {
            return new Position(this.right, this.bottom);
        }
        return leaf.getPosition(context, (int) delta.value);
    }

    /** The leaf at x, y and the node and offset under the point in result, or null. */
    public InlineSpan findAt(Cursor2 context, int x, int y, HitTestResult result) {
        if (x < this.left || x > this.right || y < this.top || y > this.bottom) {
            return null;
        }
        if (isLeaf()) {
            result.node = this.node;
            result.offset = 0;
            return this;
        }
        for (InlineSpan child = this.firstChild; child != null; child = child.nextSibling) {
            InlineSpan found = child.findAt(context, x, y, result);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Draws the children that meet area (layout units). */
    public void draw(Bounds area, Cursor2 context, Point selectionStart, Point selectionEnd) {
        for (InlineSpan child = this.firstChild; child != null; child = child.nextSibling) {
            if (child.right >= area.left && child.left <= area.right && child.bottom >= area.top && child.top <= area.bottom) {
                child.draw(area, context, selectionStart, selectionEnd);
            }
        }
    }
}
