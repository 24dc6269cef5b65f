/*
 * Lays out and draws a list item: a bullet or number marker in a left column, with child spans
 * stacked vertically to its right. The column width comes from measuring sample text, and it is
 * multiplied by the nesting depth from countItemsOfType, plus one column for the item's own
 * marker. index holds the zero-based item number, and the drawn label is index + 1.
 */
package unnamed;

import android.graphics.Point;

public final class NumberedListBox extends InlineSpan
{
    /**
     * measureMarkerWidth measures its last 4, 5 or all 7 characters, which gives two, three or
     * five digit places followed by ". ".
     */
    public static final char[] NUMBER_TEMPLATE    = { '0', '0', '0', '0', '0', '.', ' ', /* only size matters */ };
    public static final char[] BULLET_TEMPLATE    = { '\u2022' /* bullet */, ' ', };

    public int index;

    public NumberedListBox(HtmlNode node) { super(node); }

    /**
     * Counts this node and each ancestor whose type is 8, following parent links up to the root.
     */
    public final int countItemsOfType()
    {
        HtmlNode  arg = ((InlineSpan)this).node;
        int n = 0;
        for (; arg != null; arg = arg.parent)
        {
            if ((arg.type == 8))
                ++n;
        }
        return n;
    }

    public final int measureMarkerWidth(Cursor2 cursor)
    {
        ParagraphParams p;
        int x;

        p = new ParagraphParams();
        collectParams(node, p, 102608, cursor);
        cursor.setFont(p.fontFamily, p.fontSize, p.fontStyle, p.decoration);
        if (p.listStyle == 0)
            return cursor.measureText(BULLET_TEMPLATE, 0, 2);
        x = index + 1;
        // For index 5 the sample "00. " is measured, and for index 250 the sample is "000. ".
        if (x < 100)
            return cursor.measureText(NUMBER_TEMPLATE, 3, 4);
        else if (x < 1000)
            return cursor.measureText(NUMBER_TEMPLATE, 2, 5);
        else
            return cursor.measureText(NUMBER_TEMPLATE, 0, 7);
    }

    @Override
    public final void draw(Bounds area, Cursor2 cursor, Point begin, Point end)
    {
        ParagraphParams p;
        FontMetricsHolder fm;
        int x, y, n, w, length;
        char[] a;
        StringBuffer s;

        super.draw(area, cursor, begin, end);
        p = new ParagraphParams();
        collectParams(node, p, 103120, cursor);
        fm = cursor.metrics;
        Preconditions3.checkCondition((p.flags & 0x200) != 0);
        fm.setStyle((int) p.color);
        cursor.setFont(p.fontFamily, p.fontSize, p.fontStyle, p.decoration);
        x = getX();
        y = getY();
        n = measureMarkerWidth(cursor);
        // Adds one column per counted level, so depth 2 with a 20-unit column puts the marker 40
        // units in.
        x += countItemsOfType() *  n;
        y += fm.getAscent() - fm.getDescent();
        if (p.listStyle == 0)
        {
            cursor.drawText(BULLET_TEMPLATE, 0, 2, x, y);
        }
        else
        {
            s = new StringBuffer(7);
            s.append(index + 1);
            s.append(". ");
            length = s.length();
            char[] chars = new char[length];
            s.getChars(0, s.length(), chars, 0);
            a = chars;
            // With a 20-unit column and a 14-unit label, the label is drawn 6 units right of x.
            w = cursor.measureText(a, 0, length);
            // Right-align the number within the marker column.
            cursor.drawText(a, 0, length,
                            x + (n - w),
                            y);
        }
    }

    @Override
    public final void measure(Cursor2 cursor, LongRef minWidth, LongRef maxWidth)
    {
        super.measure(cursor, minWidth, maxWidth);
        // Reserves depth + 1 columns, the extra one for this item's marker, and adds that width to
        // both the minimum and maximum bounds.
        int arg = countItemsOfType() + 1;
        long w = measureMarkerWidth(cursor) * arg;
        minWidth.value = minWidth.value + w;
        maxWidth.value = maxWidth.value + w;
    }

    @Override
    public final boolean layout(Cursor2 cursor)
    {
        applyStyle(cursor);
        LongRef msl1 = new LongRef(0L);
        measure(cursor, msl1, new LongRef(0L));
        int i = countItemsOfType();
        int n = i + 1;
        int indent = measureMarkerWidth(cursor) * n;
        int maxWidth2 = getContentWidth();
        // If the available width plus the box's width outside its content is below the minimum that includes the
        // markers, the content width grows to that minimum less that width.
        long minTotal = (getWidth() - getContentWidth()) + maxWidth2;
        if (minTotal < msl1.value)
            maxWidth2 = (int)(msl1.value - (getWidth() - getContentWidth()));
        InlineSpan child = firstChild;
        textLength = node.getTextLength();
        int x, y;
        x = getX();
        y = getY();
        int maxWidth1 = 0;
        for (; child != null; child = child.nextSibling)
        {
            child.setPosition(x + indent, y + maxWidth1);
            child.setSize(maxWidth2 - indent, child.getHeight());
            // A failed child stops the layout before this box's width and height are set.
            if (!child.layout(cursor))
                return false;
            maxWidth1 += child.getHeight();
            if (maxWidth2 < child.getWidth() + indent)
                maxWidth2 = child.getWidth() + indent;
            textLength += child.textLength;
        }
        setWidth(maxWidth2);
        setHeight(maxWidth1);
        return true;
    }

}
