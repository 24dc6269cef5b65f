/*
 * Lays out an HTML table as a grid of cell spans. Column widths come from each column's measured
 * minimum and maximum widths, and row heights come from the tallest cell. Cells covered by a merge
 * grow to span their neighbours. The optional cells array maps each grid slot to the position of
 * the cell that owns it, and getCellView, isMergedWithLeft and isMergedWithAbove all read it. When
 * the table is wider than the available width, layout is repeated under a reduced zoom. scale
 * keeps that factor so that hit-testing, child layout and cell lookup use the same zoom.
 */
package unnamed;

import android.graphics.Point;

public final class TableBox extends InlineSpan {
    /**
     * Row-major, columnCount entries per row; two slots holding the same row and column belong to
     * one merged cell.
     */
    public Position[] cells;
    public int columnCount;
    public int rowCount;
    /**
     * 1 unless the last layout had to shrink the table; the overrides below multiply the zoom by
     * it.
     */
    public float scale;

    public TableBox(HtmlNode htmlNode) {
        super(htmlNode);
    }

    // Parses decimal digits; null or any non-digit character gives 1
    public static int parseDigits(String s) {
        if (s == null) {
            return 1;
        }
        int length = s.length();
        // An empty string gives 0; "12" gives 12 while "1a" gives 1.
        int value = 0;
        for (int index = 0; index < length; index++) {
            int digit = s.charAt(index) - '0';
            if (digit < 0 || digit > 9) {
                return 1;
            }
            value = value * 10 + digit;
        }
        return value;
    }

    /**
     * Finds the row-th type 5 child node of the table node, then the column-th child span whose
     * node has type 6 and that row node as parent; returns null when either runs out. Example:
     * without a cells array, (1, 2) gives the third type 6 span under the second type 5 node.
     */
    public final InlineSpan getCellView(int row, int column) {
        Position[] cells = this.cells;
        if (cells != null) {
            // map the position through the cell table
            Position index = cells[row * this.columnCount + column];
            column = index.y;
            // Slots that map outside the grid have no cell view.
            if (column >= this.columnCount) {
                return null;
            }
            row = index.x;
            if (row >= this.rowCount) {
                return null;
            }
        }
        HtmlNode tDocument = this.node.firstChild;
        while (tDocument != null) {
            if (tDocument.type != 5) {
                tDocument = tDocument.nextSibling;
            } else if (row != 0) {
                row--;
                tDocument = tDocument.nextSibling;
            } else {
                break;
            }
        }
        if (tDocument == null) {
            return null;
        }
        for (InlineSpan child2 = this.firstChild; child2 != null; child2 = child2.nextSibling) {
            HtmlNode element = child2.node;
            if (element != null && element.parent == tDocument && element.type == 6) {
                if (column == 0) {
                    return child2;
                }
                column--;
            }
        }
        return null;
    }

    public final boolean layoutWithWeights(Cursor2 renderState, boolean isColumnsToBeSqueezed) {
        int cellHeight;
        int spanWidth;
        int x = 0;
        float zoom;
        applyStyle(renderState);
        InlineSpan child = this.firstChild;
        int contentHeight = 0;
        int startY = getY();
        int startX = getX();
        int availableWidth = getWidth();
        int columnWidth = availableWidth;
        textLength = this.node.getTextLength();
        while (child != null) {
            HtmlNode element = child.node;
            // Children that are not cells (a non-null node of any type but 6) are stacked above
            // the grid at full width, adding to contentHeight and textLength.
            if (!(element == null || element.type == 6)) {
                child.setPosition(startX, contentHeight + startY);
                child.setSize(availableWidth, 0);
                if (!child.layout(renderState)) {
                    return false;
                }
                contentHeight += child.getHeight();
                if (columnWidth < child.getWidth()) {
                    columnWidth = child.getWidth();
                }
                textLength += child.textLength;
            }
            child = child.nextSibling;
        }
        int columns = this.columnCount;
        int maxColumnWidth;
        // A single column may use the whole width; otherwise one column takes at most two thirds,
        // e.g. 600 of 900.
        if (columns > 1) {
            maxColumnWidth = (availableWidth * 2) / 3;
        } else {
            maxColumnWidth = availableWidth;
        }
        LongRef objectRef2 = new LongRef();
        LongRef objectRef3 = new LongRef();
        int tableWidth = 0;
        for (int column = 0; column < this.columnCount; column++) {
            long minWidth = 0L;
            long maxWidth = 0L;
            for (int row = 0; row < this.rowCount; row++) {
                // Slots merged with the left are skipped so a spanning cell's width does not
                // inflate this column.
                if (!isMergedWithLeft(row, column)) {
                    InlineSpan tCSSProperties = getCellView(row, column);
                    if (tCSSProperties != null) {
                        tCSSProperties.measure(renderState, objectRef2, objectRef3);
                        long cellMinWidth = objectRef2.value;
                        if (minWidth < cellMinWidth) {
                            minWidth = cellMinWidth;
                        }
                        long cellMaxWidth = objectRef3.value;
                        if (maxWidth < cellMaxWidth) {
                            maxWidth = cellMaxWidth;
                        }
                    }
                }
            }
            // The column width is the measured maximum clamped between the capped minimum and the
            // cap. With cap 600, min 100 and max 800 give 600, and min 50 and max 200 give 200. A
            // min of 700 is first capped to 600.
            objectRef2.value = minWidth;
            objectRef3.value = maxWidth;
            long width = (long) maxColumnWidth;
            if (objectRef2.value > width) {
                objectRef2.value = width;
            }
            if (objectRef3.value < width) {
                width = objectRef3.value;
            }
            if (width < objectRef2.value) {
                width = objectRef2.value;
            }
            int cellX = startX + tableWidth;
            int cellWidth = (int) width;
            for (int row2 = 0; row2 < this.rowCount; row2++) {
                InlineSpan tCSSProperties2 = getCellView(row2, column);
                if (tCSSProperties2 != null && !isMergedWithAbove(row2, column)) {
                    // A merged slot returns the same span as its left neighbour, so that span
                    // widens by this column's width instead of being moved.
                    if (isMergedWithLeft(row2, column)) {
                        spanWidth = tCSSProperties2.getWidth() + cellWidth;
                    } else {
                        tCSSProperties2.setPosition(cellX, x);
                        spanWidth = cellWidth;
                    }
                    tCSSProperties2.setSize(spanWidth, x);
                    if (!tCSSProperties2.layout(renderState)) {
                        return false;
                    }
                }
            }
            tableWidth = (int) (((long) tableWidth) + width);
        }
        // When squeezing is off or the table fits, rows are placed now; otherwise the scaled pass
        // below lays everything out again.
        if (!isColumnsToBeSqueezed || tableWidth <= availableWidth) {
            for (int row3 = 0; row3 < this.rowCount; row3++) {
                int rowHeight = 0;
                for (int column2 = 0; column2 < this.columnCount; column2++) {
                    // Row height counts only cells that start in this row; a cell merged from
                    // above keeps its earlier height and adds this row's height.
                    if (!isMergedWithAbove(row3, column2)) {
                        InlineSpan tCSSProperties3 = getCellView(row3, column2);
                        if (tCSSProperties3 != null && tCSSProperties3.getHeight() > rowHeight) {
                            rowHeight = tCSSProperties3.getHeight();
                        }
                    }
                }
                int cellY = startY + contentHeight;
                for (int column3 = 0; column3 < this.columnCount; column3++) {
                    InlineSpan tCSSProperties4 = getCellView(row3, column3);
                    if (tCSSProperties4 == null) {
                        // A missing cell ends the row, so later columns of that row are left
                        // unplaced.
                        break;
                    }
                    if (isMergedWithLeft(row3, column3)) {
                        continue;
                    }
                    int width = tCSSProperties4.getWidth();
                    int height = tCSSProperties4.getHeight();
                    if (isMergedWithAbove(row3, column3)) {
                        cellHeight = height + rowHeight;
                    } else {
                        tCSSProperties4.setPosition(tCSSProperties4.getX(), cellY);
                        cellHeight = rowHeight;
                    }
                    if (!tCSSProperties4.layout(renderState)) {
                        return false;
                    }
                    if (!isMergedWithAbove(row3, column3)) {
                        textLength += tCSSProperties4.textLength;
                    }
                    tCSSProperties4.setSize(width, cellHeight);
                }
                contentHeight += rowHeight;
            }
            setWidth(tableWidth);
            setHeight(contentHeight);
            return true;
        }
        float zoom2 = renderState.zoom;
        // Reserves 6 units for each column gap, both edges included. Example: availableWidth 600,
        // tableWidth 1000 and 3 columns give 600 / 1024, about 0.59.
        float newScale = ((float) availableWidth) / ((float) (tableWidth + ((this.columnCount + 1) * 3) * 2));
        this.scale = newScale;
        zoom = newScale * zoom2;
        renderState.setZoom(zoom);
        setWidth((int) (this.scale * ((float) availableWidth)));
        // The second pass passes false for squeezing, so it cannot shrink and recurse again.
        if (!layoutWithWeights(renderState, false)) {
            renderState.setZoom(zoom2);
            return false;
        }
        renderState.setZoom(zoom2);
        return true;
    }

    /**
     * Column 0 and tables without a cells array never count as merged.
     */
    public final boolean isMergedWithLeft(int row, int column) {
        if (this.cells == null || column == 0) {
            return false;
        }
        Position index = this.cells[row * this.columnCount + column];
        Position index2 = this.cells[row * this.columnCount + column - 1];
        if (index.y == index2.y && index.x == index2.x) {
            return true;
        }
        return false;
    }

    public final boolean isMergedWithAbove(int row, int column) {
        if (this.cells == null || row == 0) {
            return false;
        }
        Position index = this.cells[row * this.columnCount + column];
        Position index2 = this.cells[StringFormatter.diffScaleAdd(row, 1, this.columnCount, column)];
        if (index.y == index2.y && index.x == index2.x) {
            return true;
        }
        return false;
    }

    @Override // unnamed.InlineSpan
    public final InlineSpan findAt(Cursor2 renderState, int x, int y, HitTestResult result) {
        // Only a shrunk table changes the zoom, and the caller's zoom is put back after the call.
        if (((double) this.scale) == 1.0d) {
            return super.findAt(renderState, x, y, result);
        }
        float zoom2 = renderState.zoom;
        renderState.setZoom(this.scale * zoom2);
        InlineSpan tCSSProperties = super.findAt(renderState, x, y, result);
        renderState.setZoom(zoom2);
        return tCSSProperties;
    }

    @Override // unnamed.InlineSpan
    public final void draw(Bounds bounds, Cursor2 renderState, Point pt, Point size) {
        if (((double) this.scale) == 1.0d) {
            super.draw(bounds, renderState, pt, size);
            return;
        }
        float zoom2 = renderState.zoom;
        renderState.setZoom(this.scale * zoom2);
        super.draw(bounds, renderState, pt, size);
        renderState.setZoom(zoom2);
    }

    @Override // unnamed.InlineSpan
    public final Position getPosition(Cursor2 renderState, int value) {
        if (((double) this.scale) == 1.0d) {
            return super.getPosition(renderState, value);
        }
        float zoom2 = renderState.zoom;
        renderState.setZoom(this.scale * zoom2);
        Position position = super.getPosition(renderState, value);
        renderState.setZoom(zoom2);
        return position;
    }

    @Override // unnamed.InlineSpan
    public final boolean layout(Cursor2 renderState) {
        // Resetting scale first makes each layout start from full size before any squeezing.
        this.scale = 1.0f;
        boolean layoutWithWeights = layoutWithWeights(renderState, true);
        return layoutWithWeights;
    }
}
