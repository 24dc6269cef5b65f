/*
 * Doubly linked document tree in which each node keeps its parent, first and last child and both
 * siblings, plus an int type, optional text, attribute slots and a ParagraphParams style. Type 1
 * marks a text node, which holds text but no style, and types index TAGS for their tag names.
 * createChild and appendChild grow the tree, detach tears a subtree down, and getNextNode and
 * getPreviousNode step through it in document order. applyStyle resolves a node's effective style
 * by copying the node's own style and merging in its ancestors' styles.
 */
package unnamed;

/**
 * Node of an HTML document tree.
 */
public final class HtmlNode
{
    public HtmlNode parent;
    public HtmlNode firstChild;
    public HtmlNode lastChild;

    public HtmlNode previousSibling;
    public HtmlNode nextSibling;

    /**
     * Types 1, 3, 7 and 26 (0x1a) count as not being tag nodes; every other type returns true,
     * including types that have no tag name.
     */
    public boolean isTagNode()
    {
        switch (type)
        {
            case 1:
            case 0x03:
            case 0x07:
            case 0x1a:
                return false;
        }
        return true;
    }

    /**
     * Pre-order successor: the first child if there is one, otherwise the next sibling of this
     * node or of the closest ancestor that has one, or null after the last node of the whole tree.
     * The walk is not bounded to this subtree.
     */
    public final HtmlNode getNextNode()
    {
        HtmlNode nextNode = this;

        if (nextNode.firstChild != null)
        {
            nextNode = nextNode.firstChild;
            return nextNode;
        }

        while (nextNode != null)
        {
            if (nextNode.nextSibling != null)
                return nextNode.nextSibling;
            nextNode = nextNode.parent;
        }

        return nextNode;
    }

    /**
     * Pre-order predecessor: the deepest last descendant of the previous sibling, or else the
     * parent, so the root yields null.
     */
    public final HtmlNode getPreviousNode()
    {
        HtmlNode node = this;
        HtmlNode pPrev = node.previousSibling;

        if (pPrev != null)
        {
            node = pPrev;
            while (node.lastChild != null)
            {
                node = node.lastChild;
            }
        }
        else
        {
            node = node.parent;
        }

        return node;
    }

    public final HtmlNode createChild(int type)
    {
        HtmlNode pNew = new HtmlNode();
        pNew.type = type;
        appendChild(pNew);
        return pNew;
    }

    /**
     * Only pChild's previousSibling and parent are written, so its nextSibling must already be
     * null and it must not sit in another child list, as with a node from createChild or after
     * detach.
     */
    public final void appendChild(HtmlNode pChild)
    {
        pChild.previousSibling = this.lastChild;
        pChild.parent = this;

        if (this.firstChild == null)
        {
            this.firstChild = this.lastChild = pChild;
        }
        else
        {
            this.lastChild.nextSibling = pChild;
            this.lastChild = pChild;
        }
    }

    /**
     * Unlinks this node from its parent and siblings, detaches every descendant leaf-first, then
     * clears its own links, text and style.
     */
    public final void detach()
    {
        this.text = null;
        this.style = null;

        if (this.previousSibling != null)
            previousSibling.nextSibling = this.nextSibling;
        else if (this.parent != null)
            parent.firstChild = this.nextSibling;

        if (this.nextSibling != null)
            nextSibling.previousSibling = this.previousSibling;
        else if (this.parent != null)
            parent.lastChild = this.previousSibling;

        // The loop descends to a node whose first child is a leaf and detaches that leaf, which
        // advances the parent's firstChild; a childless node climbs back up. For this → A → B, B
        // goes first, then A, then this has no children left and the loop ends.
        HtmlNode node = this;
        for (;;)
        {
            if (node.firstChild != null)
            {
                while (node.firstChild.firstChild != null)
                    node = node.firstChild;
                node.firstChild.detach();
                continue;
            }

            if (node == this)
                break;

            node = node.parent;
        }

        firstChild = lastChild = null;

        previousSibling = nextSibling = null;
        parent = null;
    }

    public int type;
    /**
     * A text node counts its chars, or 0 if text is null. Types 10, 11 and 13 count as one
     * character each, and every other type counts as 0.
     */
    public final int getTextLength()
    {
        final int type = this.type;
        if (type == 1)
            return text != null ? text.length : 0; // text node
        else if (type == 10
                || type == 11
                || type == 13)
            return 1;
        else
            return 0;
    }

    public char[] text;

    /**
     * The tag name of a node type, or null if the type has none.
     */
    public static String tagName(int type)
    {
        String r = null;
        if (type < 26)
            r = TAGS[type];
        return r;
    }

    private static final String[] TAGS = {
            "body",
            null, // string
            "p",
            "span",
            "table",
            "tr",
            "td",
            "a",
            "ul",
            "li",
            "br",
            null,
            "div",
            "img",
            "h1",
            "h2",
            "h3",
            "h4",
            "h5",
            "h6",
            "strong",
            "em",
            "b",
            "italic",
            "sup",
            "sub"
    };

    public String[] attributes;
    private static final int attribute_Max = 7;

    public final String getAttribute(int type)
    {
        if (attributes != null)
        {
            return attributes[type];
        }
        else
        {
            return null;
        }
    }

    public final ParagraphParams getStyle()
    {
        Assert.check(type != 1 || style == null);
        return style;
    }

    public ParagraphParams style;


    /**
     * Walks from this node up through its ancestors and returns the first non-null attribute slot
     * 3 of a non-text node, or null if none has one.
     */
    public final String getHref()
    {
        HtmlNode node = this;
        do {
            if (node.type != 1)
            {
                String href = node.getAttribute(3);
                if (href != null)
                    return href;
            }

            node = node.parent;
        }
        while (node != null);

        return null;
    }

    /**
     * For a text node the parent's style and ancestors are used instead; a parentless text node
     * leaves oBounds untouched.
     */
    public final void applyStyle(ParagraphParams oBounds, int flags)
    {
        ParagraphParams style = oBounds;
        HtmlNode node = this;
        if (node.type == 1) // string node
        {
            Assert.check(this.style == null);
            node = node.parent;
            if (node == null)
                return;
        }
        // Without an own style, oBounds keeps what it held on entry, including its what bits, and
        // the ancestor walk starts from those values.
        if (node.getStyle() != null)
        {
            ParagraphParams source = node.getStyle();
            style.display = source.display;
            style.fontFamily = source.fontFamily;
            style.fontSize = source.fontSize;
            style.fontWeight = source.fontWeight;
            style.fontStyle = source.fontStyle;
            style.textDecoration = source.textDecoration;
            style.color = source.color;
            style.backgroundColor = source.backgroundColor;
            style.textAlign = source.textAlign;
            style.verticalAlign = source.verticalAlign;
            style.marginLeft = source.marginLeft;
            style.marginRight = source.marginRight;
            style.marginTop = source.marginTop;
            style.marginBottom = source.marginBottom;
            style.paddingLeft = source.paddingLeft;
            style.paddingRight = source.paddingRight;
            style.paddingTop = source.paddingTop;
            style.paddingBottom = source.paddingBottom;
            style.textIndent = source.textIndent;
            style.lineHeight = source.lineHeight;
            style.width = source.width;
            style.height = source.height;
            style.borderWidth = source.borderWidth;
            style.borderColor = source.borderColor;
            style.listStyle = source.listStyle;
            style.whiteSpace = source.whiteSpace;
            style.direction = source.direction;
            style.what = source.what;
        }

        boolean foundAll = false; // entire style ready?

        node = node.parent;
        if (node == null)
            foundAll = true;
        else
        {
            // Only the bits of flags inside the 0x39ad5 mask are resolved from ancestors; if none
            // remain, the walk is skipped.
            flags &= 0x39ad5;
            foundAll |= flags == 0;
            int quotesCount = 0;
            while (!foundAll)
            {
                // Display values 6 and 7 are relative: they add -1 or +1 to quotesCount and clear
                // bit 0x10, so the walk goes on until an ancestor's display is merged in. The
                // offset is then applied to that display.
                if ((flags & style.what & 0x10) != 0)
                {
                    if (style.display == 6)
                    {
                        quotesCount--;
                        style.what &= ~0x10;
                    }
                    else if (style.display == 7)
                    {
                        quotesCount++;
                        style.what &= ~0x10;
                    }
                }

                // every requested property is already set
                if ((style.what & flags) == flags)
                    break;
                if (node.getStyle() != null)
                    style.merge(node.getStyle(), flags);
                node = node.parent;
                foundAll |= node == null;
            }

            // The ancestor's display plus the offset is clamped to 0..5. For example, own 7 under
            // an ancestor that supplies 5 gives 6, which is stored as 5, and own 6 over 0 gives
            // -1, which is stored as 0.
            if (quotesCount != 0)
            {
                int quotes = style.display + quotesCount;
                if (quotes < 0)
                    style.display = 0;
                else if (quotes > 5)
                    style.display = 5;
                else
                    style.display = quotes;

                Assert.check((style.what & 0x10) != 0);
            }
        }
    }

    public final void setStyle(ParagraphParams style)
    {
        Assert.check(type != 1);
        this.style = style;
    }

    public final void setText(String text)
    {
        final int type = this.type;
        Assert.check(type == 1);
        final int cch = text.length();
        Assert.check(type == 1);
        this.text = new char[cch];
        text.getChars(0, cch, this.text, 0);
    }

    /**
     * A null value with no array yet is a no-op, so clearing never allocates; the first non-null
     * value allocates attribute_Max (7) slots, which makes 0 to 6 the valid indexes.
     */
    public final void setAttribute(int type, String value)
    {
        if (value == null && attributes == null)
            return;
        if (attributes == null)
            attributes = new String[attribute_Max];
        if (value != null)
        {
            attributes[type] = value;
        }
        else
            attributes[type] = null;
    }


    /**
     * Children are rendered before this node's own text, and types without a tag name emit no
     * brackets, so a p node holding a text child "hi" gives "<p>hi</p>".
     */
    public String toString()
    {
        StringBuffer str = new StringBuffer();

        int type = this.type;
        String tag = tagName(type);

        if (tag != null)
        {
            str.append('<');
            str.append(tagName(type));
            str.append('>');
        }

        for (HtmlNode child = firstChild; child != null; child = child.nextSibling)
        {
            str.append(child.toString());
        }

        if (text != null && text.length > 0)
            str.append(text);

        if (tag != null)
        {
            str.append("</");
            str.append(tagName(type));
            str.append('>');
        }

        return str.toString();
    }
}
