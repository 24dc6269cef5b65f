/*
 * Lays out, measures, draws and hit-tests a run of inline HTML nodes as wrapped lines. layout
 * walks from this block's node to its end node and fills lines with one LineInfo per line, holding
 * its chars, width, height, descent and baseline; it then sets the block size. draw, findAt and
 * getPosition read those records and replay lines through TextLineRenderer with a state object
 * suited to their task. measure works on its own and reports minimum and unwrapped widths.
 */
package unnamed;

import android.graphics.Point;

import java.util.Vector;

public final class TextBlock extends InlineSpan {
    public TextBlock(HtmlNode htmlNode) {
        super(htmlNode);
    }
    /**
     * One LineInfo per laid-out line. It is null before the first layout, which getChildCount
     * treats as zero lines.
     */
    public Vector lines;
    /**
     * layout sets this when a text node holds a char from 'A' upward, other than '[' or ']', that
     * isNonLatinScript rejects. Its negation goes to every TextLineRenderer built here, and layout
     * never clears it.
     */
    public boolean hasLatinText;

    /**
     * Appends to lineInfo as many chars of buf[start0, start0+count) as fit within maxWidth, then
     * returns how many it took. The whole run is tried first. On overflow it walks char by char,
     * taking a surrogate as a pair unless count is 1. Example: width 60, limit 100, four chars 15
     * wide each. The whole run gives 120, then single chars reach 75, 90 and 105, so it returns 2
     * and leaves the width at 90.
     */
    public static int countFittingChars(Cursor2 context, char[] buf, int start0, int count, LineInfo lineInfo, int maxWidth) {
        int start = start0;
        int end = count + start;
        int width = context.measureText(buf, start, count) + lineInfo.width;
        if (width <= maxWidth) {
            lineInfo.width = width;
            lineInfo.charCount += count;
            return count;
        }
        char c;
        int charCount;
        while (start < end) {
            charCount = 1;
            if (count > 1) {
                c = buf[start];
                if (c >= '\ud800' && c <= '\udfff') {
                    charCount = 2;
                }
            }
            int charWidth = context.measureText(buf, start, charCount);
            int newWidth = lineInfo.width + charWidth;
            if (newWidth > maxWidth) {
                return start - start0;
            }
            lineInfo.width = newWidth;
            lineInfo.charCount += charCount;
            start += charCount;
        }
        return start - start0;
    }

    /**
     * Returns the index just past the next break opportunity at or after startIdx, or -1 if there
     * is none. A space breaks after itself. A run of ':' or '、' breaks before the first char that
     * follows it, so "a:b" gives 2 and "ab cd" gives 3. It scans to buf.length, not to the node's
     * text length.
     */
    public static int findLineBreak(char[] buf, int startIdx) {
        char c;
        int length = buf.length;
        boolean prefix = false;

        for (int idx = startIdx; idx < length; idx++) {
            c = buf[idx];
            if (c == ' ') {
                return idx + 1;
            }

            if (c == ':' || c == '、') {
                prefix = true;
            } else if (prefix) {
                return idx;
            }
        }

        return -1;
    }

    /**
     * Linear search of the direct child spans for the one whose node is node; null if none
     * matches.
     */
    public final InlineSpan findChildFor(HtmlNode node) {
        InlineSpan child = firstChild;
        while (child != null && child.node != node) {
            child = child.nextSibling;
        }
        return child;
    }

    /**
     * Adds the widest unbreakable piece to widthRef and the unwrapped width to widthRef2; both
     * start at the text indent when it is set and positive. Example: indent 10 and "ab cd" at 5
     * per char. "ab " is 15 wide, so widthRef gains 15. "cd" is a trailing run of 10, so widthRef2
     * gains 10+15+10=35.
     */
    @Override
    public final void measure(Cursor2 context, LongRef widthRef, LongRef widthRef2) {
        applyStyle(context);
        super.measure(context, widthRef, widthRef2);
        HtmlNode child = this.node;
        HtmlNode end = getEndNode();
        int totalWidth = 0;
        int maxWidth = 0;
        int runWidth = 0;

        ParagraphParams params = new ParagraphParams();
        InlineSpan.collectParams(child, params, 1, context);
        if ((params.mask & 1) != 0 && params.textIndent > 0) {
            maxWidth = resolveLength(params.textIndent);
            totalWidth = maxWidth;
        }

        while (child != null) {
            // Text after a node's last break point goes into runWidth and carries into the next
            // node, so a word spread over differently styled nodes is measured whole; a block
            // child ends the run.
            if (child.type == 1) {
                params.reset();
                InlineSpan.collectParams(child, params, 69840, context);
                context.setFont(params.fontFamily, params.fontSize, params.fontStyle, params.decoration);
                char[] buf = child.text;
                int length = child.getTextLength();
                int startIdx = 0;

                while (length != 0) {
                    int endIdx = findLineBreak(buf, startIdx);
                    if (endIdx == -1) {
                        runWidth = context.measureText(buf, startIdx, length) + runWidth;
                        break;
                    }

                    int segmentLength = endIdx - startIdx;
                    int segmentWidth = context.measureText(buf, startIdx, segmentLength) + runWidth;
                    if (maxWidth < segmentWidth) {
                        maxWidth = segmentWidth;
                    }

                    totalWidth += segmentWidth;
                    length -= segmentLength;
                    runWidth = 0;
                    startIdx = endIdx;
                }
            } else if (InlineSpan.isBlock(child)) {
                if (maxWidth < runWidth) {
                    maxWidth = runWidth;
                }

                totalWidth += runWidth;
                runWidth = 0;
            }

            child = InlineSpan.next(child, end);
        }

        if (maxWidth < runWidth) {
            maxWidth = runWidth;
        }

        totalWidth = totalWidth + runWidth;
        widthRef.value += (long) maxWidth;
        widthRef2.value += (long) totalWidth;
    }

    @Override
    public final void reset() {
    }

    /**
     * Returns null when (x, y) is outside the block. Otherwise a child span whose box holds the
     * point answers. With no lines, the block's own node at offset 0 is the answer. Failing both,
     * the line under y is replayed in hit-test mode and its reported node and offset go into
     * result; if no char matches, null is returned.
     */
    @Override
    public final InlineSpan findAt(Cursor2 context, int x, int y, HitTestResult result) {
        if (x >= this.getX() && x <= this.getX() + this.getWidth() && y >= this.getY() && y <= this.getY() + this.getHeight()) {
            InlineSpan child = this.firstChild;
            while (child != null && (child.left > x || x > child.right || child.top > y || y > child.bottom)) {
                child = child.nextSibling;
            }

            if (child != null) {
                return child.findAt(context, x, y, result);
            }
            int childCount = this.getChildCount();
            if (childCount == 0) {
                Assert.check(this.textLength == 0);
                result.node = this.node;
                result.offset = 0;
                return this;
            }

            int line;
            if (this.getY() + this.getHeight() >= y) {
                int lineBottom = this.getY();

                for (line = 0; line < this.getChildCount(); ++line) {
                    lineBottom += ((LineInfo) this.lines.elementAt(line)).height;
                    if (lineBottom >= y) {
                        break;
                    }
                }
            } else {
                line = this.getChildCount() - 1;
            }

            HitTestState state = new HitTestState();
            state.found = false;
            state.x = x;
            state.context = context;
            TextLineRenderer renderer = new TextLineRenderer(this, context, state, !this.hasLatinText);
            state.cursor = renderer.runCursor;

            // The second argument is a line count; here it is only the chosen line.
            renderer.drawLine(line, 1, null, null);
            if (state.found) {
                result.node = state.node;
                result.offset = state.offset;
                return this;
            }
        }

        return null;
    }

    /**
     * The block is its own leaf for offsets: the target, which must not exceed textLength, comes
     * back unchanged as the offset within this block.
     */
    @Override
    public final InlineSpan findLine(int targetExclusive, LongRef startInclusiveOutCharsSoFar) {
        Assert.check(targetExclusive <= this.textLength);
        startInclusiveOutCharsSoFar.value = (long) targetExclusive;
        return this;
    }

    @Override
    public final Position getPosition(Cursor2 context, int charIndex) {
        Position result = new Position(this.getX() + this.getWidth(), this.getY() + this.getHeight());
        if (charIndex < this.textLength) {
            CharRectState state = new CharRectState();
            state.context = context;
            state.charIndex = charIndex;
            int lineStart = 0;
            state.found = false;
            boolean bl = !this.hasLatinText;
            TextLineRenderer renderer = new TextLineRenderer(this, context, state, bl);
            state.cursor = renderer.runCursor;

            for (int k = 0; k < this.getChildCount(); ++k) {
                int lineChars = ((LineInfo) this.lines.elementAt(k)).charCount;
                if (lineStart + lineChars > charIndex) {
                    renderer.drawLine(k, 1, null, null);
                    result.x = state.x;
                    result.y = state.y;
                    break;
                }

                lineStart += lineChars;
            }
        }

        return result;
    }

    @Override
    public final int getChildCount() {
        return this.lines == null ? 0 : this.lines.size();
    }

    @Override
    public final int getLineHeight(int lineIndex) {
        Assert.check(lineIndex < this.getChildCount());
        return ((LineInfo) this.lines.elementAt(lineIndex)).height;
    }

    @Override
    public final int getLineChars(int lineIndex) {
        Assert.check(lineIndex < this.getChildCount());
        return ((LineInfo) this.lines.elementAt(lineIndex)).charCount;
    }

    /**
     * Draws the visible lines, converting the document selection to offsets within this block; a
     * node of type 2 first gets the base class drawing.
     */
    @Override
    public final void draw(Bounds bounds, Cursor2 context, Point selectionStart, Point selectionEnd) {
        DocView docView = context.view;
        if (this.node != null && this.node.type == 2) {
            super.draw(bounds, context, selectionStart, selectionEnd);
        }

        if (this.getChildCount() != 0) {
            long startCharOffsetInList;
            long endCharOffsetInList;
            // With no selection, start and end are both textLength, an empty range past the end,
            // so nothing is highlighted.
            if (docView.getSelectionLength() != 0) {
                long startCharsInDocument = (long) docView.getSelectionStart();
                int selectionStartInDocument = docView.getSelectionStart();
                endCharOffsetInList = (long) (docView.getSelectionLength() + selectionStartInDocument);
                int totalSoFar = 0;
                InlineSpan pspan = this;

                // Count the characters that precede this span in the document
                while (true) {
                    // Previous siblings are summed directly. Once a level has none, the parent's
                    // node chain is walked from its node up to this level's node. If the total
                    // passes the selection end first, the block lies after the selection and gets
                    // an empty range.
                    InlineSpan previous = pspan.previousSibling;
                    if (previous != null) {
                        totalSoFar += previous.textLength;
                        if ((long) totalSoFar > endCharOffsetInList) {
                            startCharOffsetInList = (long) this.textLength;
                            endCharOffsetInList = startCharOffsetInList;
                            break;
                        }

                        pspan = previous;
                    } else {
                        InlineSpan parent = pspan.parent;
                        if (parent != null) {
                            HtmlNode node = parent.node;
                            boolean reached = false;

                            do {
                                if (node == pspan.node) {
                                    reached = true;
                                    break;
                                }

                                totalSoFar += node.getTextLength();
                                node = node.getNextNode();
                            } while ((long) totalSoFar <= endCharOffsetInList);

                            if (!reached) {
                                startCharOffsetInList = (long) this.textLength;
                                endCharOffsetInList = startCharOffsetInList;
                                break;
                            }
                        }

                        pspan = pspan.parent;
                        if (pspan == null) {
                            // At the root the count is complete. Example: selection start 10 and
                            // length 20 give an end of 30. With 25 chars before the block, end
                            // becomes 5 and start is clamped to 0, so the first 5 chars are
                            // highlighted.
                            endCharOffsetInList -= (long) totalSoFar;
                            if ((long) totalSoFar < startCharsInDocument) {
                                startCharOffsetInList = startCharsInDocument - (long) totalSoFar;
                            } else {
                                startCharOffsetInList = 0L;
                            }
                            break;
                        }
                    }
                }
            } else {
                startCharOffsetInList = (long) this.textLength;
                endCharOffsetInList = startCharOffsetInList;
            }

            HtmlNode pn = this.node;
            // The renderer's node is this block's node when it has type 2, and its parent
            // otherwise.
            if (pn.type != 2) {
                pn = pn.parent;
            }

            int startInLine = (int) startCharOffsetInList;
            int finishInLine = (int) endCharOffsetInList;
            int charsToDraw = finishInLine - startInLine;
            DrawState state = new DrawState();
            state.start = startInLine;
            state.count = charsToDraw;
            state.context = context;
            state.node = pn;
            TextLineRenderer renderer = new TextLineRenderer(this, context, state, !this.hasLatinText);
            state.cursor = renderer.runCursor;
            int startY = this.getY();

            int firstLine;
            // firstLine is the first line whose bottom lies below bounds.top; startY stops at its
            // top.
            for (firstLine = 0; firstLine < this.getChildCount(); ++firstLine) {
                int nextY = startY + ((LineInfo) this.lines.elementAt(firstLine)).height;
                if (nextY > bounds.top) {
                    break;
                }

                startY = nextY;
            }

            int lastLine;
            for (lastLine = 0; lastLine + firstLine < this.getChildCount(); ++lastLine) {
                int nextY = startY + ((LineInfo) this.lines.elementAt(firstLine + lastLine)).height;
                if (nextY >= bounds.bottom) {
                    ++lastLine;
                    break;
                }

                startY = nextY;
            }

            if (firstLine < this.getChildCount()) {
                renderer.drawLine(firstLine, lastLine, selectionStart, selectionEnd);
            }
        }
    }

    /**
     * Breaks the nodes into lines, sets textLength, width and height, and returns false only when
     * an embedded child's layout fails. wholeLine is the line being built, and subLine is its copy
     * at the last break point. On overflow subLine is committed, and wholeLine keeps the rest for
     * the next line.
     */
    @Override
    public final boolean layout(Cursor2 context) {
        applyStyle(context);
        FontMetricsHolder metrics = context.metrics;
        if (this.lines != null) {
            this.lines.removeAllElements();
        } else {
            this.lines = new Vector();
        }

        this.textLength = 0;
        HtmlNode pn = this.node;
        HtmlNode end = this.getEndNode();
        LineInfo wholeLine = new LineInfo();
        LineInfo subLine = new LineInfo();
        ParagraphParams params = new ParagraphParams();
        InlineSpan.collectParams(pn, params, 2049, context);
        // Bits 1 and 2048 of the collected mask say whether an indent and a line spacing were
        // found. The indent narrows the available width until a text line wraps, and leadSpace
        // widens the first line in the final pass.
        int leadSpace = (params.mask & 1) != 0 ? this.resolveLength(params.textIndent) : 0;
        int lineSpacing = (params.mask & 2048) != 0 ? params.lineSpacing : 0;
        int maxLineWidth = this.getWidth();
        int indent = leadSpace;
        HtmlNode next;

        for (; pn != null; pn = next) {
            int nodeType = pn.type;
            this.textLength += pn.getTextLength();
            if (pn.getTextLength() != 0) {
                int runOffset = TextLineRenderer.computeRunOffset(pn, context);
                params.reset();
                InlineSpan.collectParams(pn, params, 69840, context);
                context.setFont(params.fontFamily, params.fontSize, params.fontStyle, params.decoration);
                // Each non-empty node grows the line to its ascent and descent, both shifted by
                // the run offset. Example: height 10 with descent 3, then a run with ascent 9 and
                // descent 2; the descent stays 3 and the height becomes 12.
                int ascent = metrics.getAscent();
                int descent = metrics.getHeight() - metrics.getAscent();
                descent -= runOffset;
                ascent += runOffset;
                if (descent > 0 && descent > wholeLine.descent) {
                    wholeLine.height += descent - wholeLine.descent;
                    wholeLine.descent = descent;
                }

                if (ascent > 0 && ascent > wholeLine.height - wholeLine.descent) {
                    Assert.check(wholeLine.height >= wholeLine.descent);
                    wholeLine.height = wholeLine.descent + ascent;
                }
            }

            next = InlineSpan.next(pn, end);

            // Type 10 forces a break. Its text counts on the current line, which is committed; the
            // next line starts at the current font's height and descent, with no break point.
            if (nodeType == 10) {
                wholeLine.charCount += pn.getTextLength();
                this.lines.addElement(wholeLine);
                wholeLine = new LineInfo();
                wholeLine.charCount = 0;
                wholeLine.width = 0;
                wholeLine.height = metrics.getHeight();
                wholeLine.descent = metrics.getHeight() - metrics.getAscent();
                subLine.charCount = 0;
                subLine.width = 0;
            } else if (this.findChildFor(pn) != null) {
                Assert.check(nodeType == 13);
                InlineSpan child = this.findChildFor(pn);
                child.setMaxSize(this.getWidth(), this.getHeight());
                if (!child.layout(context)) {
                    return false;
                }

                // Content already on the line becomes its own line if the child will not fit after
                // it. On an empty line the child stays even when wider than the limit, so no empty
                // line is committed.
                if (wholeLine.charCount != 0 && wholeLine.width + child.getContentWidth() > maxLineWidth - indent) {
                    subLine.copyFrom(wholeLine);
                    this.lines.addElement(subLine);
                    subLine = new LineInfo();
                    wholeLine.charCount = 0;
                    wholeLine.width = 0;
                    wholeLine.height = metrics.getHeight();
                    wholeLine.descent = metrics.getHeight() - metrics.getAscent();
                }

                if (child.getDescent() > wholeLine.descent) {
                    wholeLine.height += child.getDescent() - wholeLine.descent;
                    wholeLine.descent = child.getDescent();
                }

                wholeLine.charCount += pn.getTextLength();
                wholeLine.width += child.getContentWidth();
                subLine.copyFrom(wholeLine);
            } else {
                char[] chars;
                if (nodeType == 1 && (chars = pn.text) != null) {
                    int length = chars.length;

                    if (!this.hasLatinText) {
                        for (int utf16Idx = 0; utf16Idx < length; ++utf16Idx) {
                            char c16 = chars[utf16Idx];
                            if (c16 >= 'A' && c16 != '[' && c16 != ']' && !TextLineRenderer.isNonLatinScript(c16)) {
                                this.hasLatinText = true;
                                break;
                            }
                        }
                    }

                    int pos = 0;
                    do {
                        int nextLineBreakStart = findLineBreak(chars, pos);
                        int charsToCount = length - pos;
                        if (nextLineBreakStart != -1) {
                            charsToCount = nextLineBreakStart - pos;
                        }

                        int fitted = countFittingChars(context, chars, pos, charsToCount, wholeLine, maxLineWidth - indent);
                        if (fitted == charsToCount) {
                            // A segment that fits and ends at a break point records that point in
                            // subLine. The last segment has none, since its word may go on in the
                            // next node.
                            if (nextLineBreakStart != -1) {
                                subLine.copyFrom(wholeLine);
                                pos = nextLineBreakStart;
                            } else {
                                pos = length;
                            }
                        } else {
                            // With no break point on this line, the segment is split mid-word. If
                            // the line is also empty, one char is forced in, with a limit equal to
                            // its own width, so pos always moves forward.
                            if (subLine.charCount == 0) {
                                if (wholeLine.charCount == 0) {
                                    fitted = countFittingChars(context, chars, pos, 1, wholeLine, context.measureText(chars, pos, 1));
                                }

                                subLine.copyFrom(wholeLine);
                            }

                            // Removing subLine's share leaves the chars after the break point to
                            // start the next line. A 6-char, 58-wide wholeLine minus a 4-char,
                            // 40-wide subLine leaves 2 chars, 18 wide. Only the first wrapped line
                            // loses the indent.
                            this.lines.addElement(subLine);
                            wholeLine.charCount -= subLine.charCount;
                            wholeLine.width -= subLine.width;
                            wholeLine.height = metrics.getHeight();
                            wholeLine.descent = metrics.getHeight() - metrics.getAscent();
                            subLine = new LineInfo();
                            pos += fitted;
                            indent = 0;
                        }
                    } while (pos < length);
                    // countFittingChars has already counted these chars, so the general count
                    // below is skipped.
                    continue;
                }

                // Other nodes, including type 1 with null text, add their text length but no
                // width.
                wholeLine.charCount += pn.getTextLength();
            }
        }

        if (wholeLine.charCount != 0 || wholeLine.height != 0) {
            this.lines.addElement(wholeLine);
        }

        int maxWidth = this.getWidth();
        int totalHeight = 0;

        for (int lineIdx = 0; lineIdx < this.lines.size(); ++lineIdx) {
            LineInfo line = (LineInfo) this.lines.elementAt(lineIdx);
            // The baseline is fixed before spacing, so it keeps its distance from the line top and
            // any extra height goes below it. Spacing 1 adds half the height, rounded down (15
            // becomes 22); spacing 2 doubles it.
            line.baseline = line.height - line.descent;
            if (lineSpacing == 1) {
                line.height += line.height >> 1;
            } else if (lineSpacing == 2) {
                line.height <<= 1;
            }

            totalHeight += line.height;
            if (line.width + leadSpace > maxWidth) {
                maxWidth = line.width + leadSpace;
            }
            // only the first line carries the lead space
            leadSpace = 0;
        }

        this.setWidth(maxWidth);
        this.setHeight(totalHeight);
        InlineSpan child = this.firstChild;
        // If embedded child spans exist, every line is replayed once through TextLineRenderer with
        // a VariantHolder state pointing back at this block; text-only blocks skip this pass.
        if (child != null) {
            VariantHolder state = new VariantHolder(4, false);
            state.second = this;
            state.first = null;
            boolean target = !this.hasLatinText;
            TextLineRenderer renderer = new TextLineRenderer(this, context, state, target);
            state.first = renderer.runCursor;
            renderer.drawLine(0, this.lines.size(), null, null);
        }

        return true;
    }
}
