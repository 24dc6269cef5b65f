/*
 * Draws the lines of a TextBlock's styled text through a GlyphRenderer. Characters in the Hebrew,
 * Arabic, Syriac, Thaana and NKo Unicode blocks are placed right to left, and all other characters
 * left to right. runCursor marks the next character to draw and only drawLine advances it.
 * findScriptBoundary and measureRunWidth look ahead from that position with their own cursors.
 * drawLine splits each line into alternating left-to-right and right-to-left spans using those
 * helpers. For each run it merges the run's style, adds the vertical-align shift from
 * computeRunOffset, and passes bounds and baseline to lineDrawer.
 */
package unnamed;

import android.graphics.Point;

public final class TextLineRenderer {
    public final TextBlock layoutData;
    public final Cursor2 canvasTarget;
    public final GlyphRenderer lineDrawer;
    public final boolean skipMeasure;
    public final BinaryCollator runCursor;
    public final ParagraphParams baseParams;
    /**
     * Both are created on first use and reused for later runs. The same Bounds object goes to
     * lineDrawer for each left-to-right run, with its position and size overwritten each time.
     */
    public Bounds cachedBox = null;
    public ParagraphParams scratchParams = null;

    public TextLineRenderer(TextBlock layoutData, Cursor2 canvasTarget,
                            GlyphRenderer lineDrawer, boolean skipEstimation) {
        this.layoutData = layoutData;
        this.canvasTarget = canvasTarget;
        this.lineDrawer = lineDrawer;
        this.skipMeasure = skipEstimation;
        this.runCursor = new BinaryCollator();

        // Starts runCursor at the block's first node; the check allows a failed start only when
        // the block has no text.
        boolean status = runCursor.initialize(layoutData.node, layoutData.getEndNode());
        Assert.check(status || layoutData.textLength == 0);

        baseParams = new ParagraphParams();
        // Collected once, these parameters supply the indent, alignment, line spacing and flags
        // that drawLine applies to every line.
        InlineSpan.collectParams(layoutData.node, baseParams, 0x20805, canvasTarget);
    }

    /**
     * Returns a run's baseline shift by summing a shift for each node from this one up through all
     * ancestors whose style has flag 0x20 set. verticalAlign 1 adds half that node's font height,
     * 2 subtracts it, 0 adds nothing, and any other value fails the check. It changes the cursor's
     * font as a side effect, so callers must set the run's own font after calling it.
     */
    public static int computeRunOffset(HtmlNode child, Cursor2 cursor) {
        ParagraphParams cs;
        HtmlNode root;
        FontMetricsHolder fp = cursor.metrics;
        int postOffset = 0;
        for (root = child; root != null; root = root.parent) {
            cs = root.getStyle();
            if (cs != null && (cs.flags & 0x20) != 0) {
                ParagraphParams paragraphParams = new ParagraphParams();
                switch (cs.verticalAlign) {
                    case 1: {
                        paragraphParams.reset();
                        root.applyStyle(paragraphParams, 69840);
                        cursor.setFont(paragraphParams.fontFamily, paragraphParams.fontSize, paragraphParams.fontStyle, paragraphParams.decoration);
                        // Half the height rounds up: descent minus ascent of 15 gives (15 + 1) / 2
                        // = 8.
                        postOffset += (fp.getDescent() - fp.getAscent() + 1) / 2;
                        break;
                    }
                    case 2: {
                        paragraphParams.reset();
                        root.applyStyle(paragraphParams, 69840);
                        cursor.setFont(paragraphParams.fontFamily, paragraphParams.fontSize, paragraphParams.fontStyle, paragraphParams.decoration);
                        postOffset -= (fp.getDescent() - fp.getAscent() + 1) / 2;
                        break;
                    }
                    case 0: {
                        break;
                    }
                    default: {
                        Assert.check(false);
                    }
                }
            }
        }
        return postOffset;
    }

    /**
     * True for any character outside all five tested ranges, so 'A' gives true and U+05D0 gives
     * false. Characters that give true form left-to-right runs.
     */
    public static boolean isNonLatinScript(char c) {
        return (c < '\u0600' || c > '\u06ff') && (c < '\u0590' || c > '\u05ff') && (c < '\u07c0' || c > '\u07ff')
                && (c < '\u0700' || c > '\u074f') && (c < '\u0780' || c > '\u07bf');
    }

    /**
     * Sums the drawn width of the next maxLength characters after runCursor, node by node. Text
     * nodes are measured in their merged style's font; other nodes add their InlineSpan's width,
     * or nothing when no span is found. It walks a copy of the position, so runCursor stays where
     * it is.
     */
    public final int measureRunWidth(int maxLength) {
        BinaryCollator cursor = new BinaryCollator();
        cursor.initialize((HtmlNode) runCursor.firstTable, null);
        cursor.skip(runCursor.flags);
        int textLength = 0;
        int availableCapacity;
        for (; maxLength > 0; maxLength -= availableCapacity) {
            HtmlNode current = (HtmlNode) cursor.firstTable;
            int currentDiv = cursor.flags;
            availableCapacity = current.getTextLength() - currentDiv;
            // Each step takes the smaller of the rest of the current node and what is left of
            // maxLength. For 10 characters over nodes with 6 and 8 left, it measures 6, then 4.
            if (availableCapacity > maxLength) {
                availableCapacity = maxLength;
            }
            if (current.type == 1) {
                ParagraphParams paragraphParams = new ParagraphParams();
                current.applyStyle(paragraphParams, 0xfffff);
                Cursor2 cursor2 = canvasTarget;
                paragraphParams.merge(cursor2.view.defaultParams, 69840);
                cursor2.setFont(paragraphParams.fontFamily, paragraphParams.fontSize, paragraphParams.fontStyle, paragraphParams.decoration);
                textLength += cursor2.measureText(current.text, currentDiv, availableCapacity);
            } else {
                InlineSpan child = layoutData.findChildFor(current);
                if (child != null) {
                    textLength += child.getWidth();
                }
            }
            cursor.skip(availableCapacity);
        }
        return textLength;
    }

    /**
     * Returns how many of the next maxLength characters from runCursor belong to one direction
     * run, without moving runCursor. With stopAtLatin true, it stops before the first character
     * for which isNonLatinScript is false, and neutral characters before that point stay in the
     * run. With false, it stops at the first character for which isNonLatinScript is true, and
     * counts only up to just after the last deciding character. Non-text nodes never decide and
     * are counted.
     */
    public final int findScriptBoundary(int maxLength, boolean stopAtLatin) {
        // When measuring is skipped, the whole range counts as one run, so drawLine draws each
        // line left to right in a single pass.
        if (skipMeasure) {
            return maxLength;
        }
        BinaryCollator cursor = new BinaryCollator();
        cursor.initialize((HtmlNode) runCursor.firstTable, null);
        cursor.skip(runCursor.flags);

        int trailingSpaces = 0;
        int execOffset = trailingSpaces;
        while (trailingSpaces < maxLength) {
            HtmlNode currentNode = (HtmlNode) cursor.firstTable;
            Assert.check(currentNode != null);
            if (currentNode.type == 1) {
                char c = currentNode.text[cursor.flags];
                // Characters below 'A' and square brackets do not decide the direction
                if (c >= 'A' && c != '[' && c != ']') {
                    if (isNonLatinScript(c) != stopAtLatin) {
                        // Example with stopAtLatin false over U+05D0, U+05D1, space, '1', space,
                        // 'C': execOffset is 2 after the second Hebrew letter, and 'C' ends the
                        // scan. The method returns 2, leaving the space, digit and space for the
                        // next left-to-right pass.
                        return stopAtLatin ? trailingSpaces : execOffset;
                    }
                    execOffset = trailingSpaces + 1;
                }
            }
            ++trailingSpaces;
            cursor.skip(1);
        }
        return trailingSpaces;
    }

    /**
     * Draws numLines lines from line start. start must be below getChildCount, and start +
     * numLines must be at most getChildCount. Earlier lines are still walked to advance runCursor
     * and the y position. runCursor is set to the block's start only in the constructor, so each
     * call continues from where the last one stopped.
     */
    public final void drawLine(int start, int numLines, Point lineStart, Point lineEnd) {
        BinaryCollator cursor5 = runCursor;
        TextBlock textBlock = layoutData;
        Cursor2 cursor = canvasTarget;
        Assert.check(start < textBlock.getChildCount());
        int endLine = start + numLines;
        Assert.check(endLine <= textBlock.getChildCount());
        int lineX = textBlock.getContentLeft();
        int lineY = textBlock.getContentTop();
        for (int line = 0; line < endLine; line++) {
            LineInfo currentLine = (LineInfo) textBlock.lines.elementAt(line);
            if (line >= start) {
                boolean isFirstLine = line == 0;
                int lineHeight = currentLine.height;
                int extraSpace = currentLine.width;
                int startX;
                if (isFirstLine) {
                    int firstLineIndent = textBlock.getFirstLineIndent(baseParams.textIndent);
                    extraSpace -= firstLineIndent;
                    startX = firstLineIndent + lineX;
                } else {
                    startX = lineX;
                }
                // Alignment 1 shifts the line by all the free space and 2 by half of it: content
                // width 200 and line width 150 give 50 or 25. Any other value leaves the line at
                // the left.
                switch (baseParams.textAlign) {
                    case 1: {
                        startX += textBlock.getContentWidth() - extraSpace;
                        break;
                    }
                    case 2: {
                        startX += (textBlock.getContentWidth() - extraSpace) / 2;
                        break;
                    }
                    case 0: {
                        break;
                    }
                }
                // Only the box handed to lineDrawer is shortened: height 30 becomes 20 for spacing
                // 1 and 15 for spacing 2. lineY still advances by the full line height.
                if ((baseParams.flags & 0x800) != 0) {
                    switch (baseParams.lineSpacing) {
                        case 1: {
                            lineHeight = (lineHeight << 1) / 3;
                            break;
                        }
                        case 2: {
                            lineHeight >>= 1;
                            break;
                        }
                    }
                } else {
                    Assert.check(false);
                    lineHeight = lineHeight * 2 / 3;
                }
                // Each pass draws a left-to-right run, then the right-to-left run after it from its right edge
                int rtlCount;
                int afterLtr;
                for (int remaining = currentLine.charCount; remaining > 0; remaining = afterLtr - rtlCount) {
                    int ltrCount = findScriptBoundary(remaining, true);
                    int ltrWidth;
                    // ltrWidth is measured only when a right-to-left span follows, since it is
                    // used only to place that span's right edge.
                    if (ltrCount < remaining) {
                        ltrWidth = measureRunWidth(ltrCount);
                    } else {
                        ltrWidth = 0;
                    }
                    int baseline = currentLine.baseline;
                    int x = startX;
                    int runLength;
                    for (int left = ltrCount; left > 0; left -= runLength) {
                        HtmlNode currentNode = (HtmlNode) cursor5.firstTable;
                        int runStart = cursor5.flags;
                        runLength = currentNode.getTextLength() - runStart;
                        if (runLength > left) {
                            runLength = left;
                        }
                        if (scratchParams == null) {
                            scratchParams = new ParagraphParams();
                        }
                        scratchParams.reset();
                        ParagraphParams params = scratchParams;
                        currentNode.applyStyle(params, 0xfffff);
                        params.merge(cursor.view.defaultParams, 0xfffff);
                        int width;
                        if (currentNode.type == 1) {
                            // computeRunOffset may change the cursor's font, so the run's own font
                            // is set after it and before measuring.
                            int runBaseline = computeRunOffset(currentNode, cursor) + baseline;
                            cursor.setFont(params.fontFamily, params.fontSize, params.fontStyle, params.decoration);
                            width = cursor.measureText(currentNode.text, runStart, runLength);
                            // cachedBox is moved to x and lineY with its old size, then resized to
                            // this run's width and the reduced line height.
                            if (cachedBox == null) {
                                cachedBox = new Bounds(x, lineY, width, lineHeight);
                            } else {
                                int w = cachedBox.width();
                                int h = cachedBox.height();
                                cachedBox.left = x;
                                cachedBox.top = lineY;
                                cachedBox.right = w + x;
                                cachedBox.bottom = h + lineY;
                                cachedBox.setSize(width, lineHeight);
                            }
                            lineDrawer.render(params, cachedBox, runBaseline, currentNode.text, runStart, runLength, true, lineStart, lineEnd);
                        } else if (currentNode.getTextLength() > 0) {
                            InlineSpan inlineSpan = textBlock.findChildFor(currentNode);
                            if (inlineSpan != null) {
                                width = inlineSpan.getWidth();
                            } else {
                                width = 0;
                            }
                            if (cachedBox == null) {
                                cachedBox = new Bounds(x, lineY, 0, lineHeight);
                            } else {
                                int w = cachedBox.width();
                                int h = cachedBox.height();
                                cachedBox.left = x;
                                cachedBox.top = lineY;
                                cachedBox.right = w + x;
                                cachedBox.bottom = h + lineY;
                                cachedBox.setSize(0, lineHeight);
                            }
                            lineDrawer.render(params, cachedBox, baseline, null, 0, 0, true, lineStart, lineEnd);
                        } else {
                            width = 0;
                        }
                        x += width;
                        cursor5.skip(runLength);
                    }
                    afterLtr = remaining - ltrCount;
                    rtlCount = findScriptBoundary(afterLtr, false);
                    // startX becomes the right edge of the right-to-left span; its runs are drawn
                    // leftwards from there, and the next pass starts there. Example: 4
                    // left-to-right characters 40 wide, then 3 right-to-left ones 30 wide, put
                    // that edge at startX + 70.
                    startX = startX + ltrWidth + measureRunWidth(rtlCount);
                    int rtlBaseline = currentLine.baseline;
                    int rightX = startX;
                    int rtlRunLength;
                    for (int left = rtlCount; left > 0; left -= rtlRunLength) {
                        HtmlNode currentNode = (HtmlNode) cursor5.firstTable;
                        int runStart = cursor5.flags;
                        rtlRunLength = currentNode.getTextLength() - runStart;
                        if (rtlRunLength > left) {
                            rtlRunLength = left;
                        }
                        if (this.scratchParams == null) {
                            this.scratchParams = new ParagraphParams();
                        }
                        this.scratchParams.reset();
                        ParagraphParams params = this.scratchParams;
                        currentNode.applyStyle(params, 0xfffff);
                        params.merge(cursor.view.defaultParams, 0xfffff);
                        if (currentNode.type == 1) {
                            int runBaseline = computeRunOffset(currentNode, cursor) + rtlBaseline;
                            cursor.setFont(params.fontFamily, params.fontSize, params.fontStyle, params.decoration);
                            int advance = cursor.measureText(currentNode.text, runStart, rtlRunLength);
                            // Each right-to-left run steps left by its advance and gets a new
                            // Bounds there; lineDrawer receives false where left-to-right runs
                            // pass true.
                            rightX -= advance;
                            lineDrawer.render(params, new Bounds(rightX, lineY, advance, lineHeight), runBaseline, currentNode.text, runStart, rtlRunLength, false, lineStart, lineEnd);
                        } else if (currentNode.getTextLength() > 0) {
                            InlineSpan inlineSpan = textBlock.findChildFor(currentNode);
                            rightX -= inlineSpan != null ? inlineSpan.getWidth() : 0;
                            lineDrawer.render(params, new Bounds(rightX, lineY, 0, lineHeight), rtlBaseline, null, 0, 0, false, lineStart, lineEnd);
                        }
                        cursor5.skip(rtlRunLength);
                    }
                }
            } else {
                // Skipped lines still consume their characters, keeping runCursor aligned with the
                // first line to draw.
                cursor5.skip(currentLine.charCount);
            }
            lineY += currentLine.height;
        }
    }
}
