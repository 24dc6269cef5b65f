/*
 * Keeps a laid-out document tree with a viewport, caret and selection over one flat
 * character-offset space, and provides scrolling, hit-testing, word and link selection, and
 * drawing. setRootNode turns the HtmlNode tree into an InlineSpan box tree and lays it out.
 * Queries then map offsets to boxes and nodes through findNode or locateLine, which fills a
 * LineInfo that adjustScroll reads to bring that line into view. The shared cursor is wrapped in
 * save()/restore() around measuring and drawing, with restore only when save returned true.
 * Repaints go through updateSelectionRange, updateRange and invalidate, which convert screen
 * rectangles to content coordinates before rootBox draws.
 */
package unnamed;

import android.graphics.Point;

public final class DocView
{
	/**
	 * Scanned linearly by isWordBreak; any char listed here ends a word for getWordSelection.
	 */
	public static final char[] dv_wordBreakChars = {' ', ',', '.', '(', ')', ';', '.', '!', '?', ':', '[', ']', '/', '"', '*', '\u00a1',
			'\u00ab', '\u00bb', '\u00bf'};
	//pairs of inclusive character ranges that also break words
	public static final int[] dv_specialRanges = {9632, 9727, 8192, 8303};

	public final FontMetricsHolder metrics;
	/**
	 * The single Cursor2 used for all measuring, font setting and drawing; the constructor binds
	 * it to these metrics and this view.
	 */
	public final Cursor2 cursor;

	public final boolean nightMode;
	public final Position 	scroll;//scroll offset of the viewport in content coords
	public final Bounds 		bounds;//bounds of the viewport on screen
	/**
	 * Zero means setRootNode only sizes the root box at 1000x1000 and skips layout; setSize stores
	 * a new value only when wrap is requested.
	 */
	public int			wrapWidth;
	/**
	 * When true, clear() detaches the old root node before dropping it.
	 */
	public boolean		recycleRoot;

	/**
	 * anchor and caret are the two selection ends in character offsets; the selection spans
	 * min..max, and equal values mean no selection.
	 */
	public int anchor;
	public int caret;
	/**
	 * Refreshed by locateLine after each caret change so adjustScroll and setSize can keep the
	 * caret in view.
	 */
	public final LineInfo caretInfo=new LineInfo();//where caret is on screen

	public HtmlNode root;
	public InlineSpan rootBox;

	public final ParagraphParams defaultParams;

	/**
	 * Returns true for a listed char or one inside any inclusive range pair read at i and i+1; for
	 * example 9650 lies in 9632..9727, so it breaks a word.
	 */
	public static boolean isWordBreak(char ch)
	{
		for(int i=0;i<dv_wordBreakChars.length;i++) {
			if (dv_wordBreakChars[i]==ch) return true;
		}
		for(int i=0;i<dv_specialRanges.length;i+=2) {
			if (ch >= dv_specialRanges[i] && ch <= dv_specialRanges[i+1]) return true;
		}
		return false;
	}

	public DocView(FontMetricsHolder fmi,Bounds b,boolean night)
	{
		metrics =fmi;
		// Copies the fields so later setSize calls on this.bounds leave the caller's Bounds
		// unchanged.
		Bounds copy=new Bounds();
		copy.left  =b.left;
		copy.top   =b.top;
		copy.right =b.right;
		copy.bottom=b.bottom;
		bounds  =copy;
		scroll  =new Position();
		Cursor2 c=new Cursor2();
		c.zoom   =1.0F;
		c.metrics=fmi;
		c.view   =this;
		c.active =false;
		c.target =null;
		cursor  =c;
		anchor	= 0;
		caret	= 0;
		nightMode=night;

		defaultParams = new ParagraphParams();
		}

	/**
	 * A positive dy moves content down, so scroll.y decreases; dy is clamped to the scrollable
	 * range and the delta actually applied is returned. Example: content 1000, view 400, scroll.y
	 * 550, dy -100 gives 650 > 600, so dy becomes 400+550-1000 = -50 and scroll.y ends at 600.
	 */
	public final int scrollVertically(int dy)
	{
		Bounds b=bounds;
		// Content shorter than the view cannot scroll, so 0 is returned.
		if (contentHeight() < b.height()) return 0;
		Position p=scroll;
		if (dy < 0) {
			if (p.y - dy > contentHeight() - b.height()) dy = b.height() + p.y - contentHeight();
			}
		else {
			if (p.y - dy < 0) dy = p.y;
			}
		p.y -= dy;
		// Keeps scroll.y within 0..contentHeight-viewHeight even if the content height changed
		// since the last scroll.
		if (p.y > contentHeight() - b.height()) {
			p.y = contentHeight() - b.height();
			if (p.y < 0) p.y = 0;
			}
		if (dy!=0) {
			Cursor2 c=this.cursor;
			boolean save=c.save();
			invalidate(b,null,null);
			notifyChanged();
			if (save) c.restore();
			}
		return dy;
		}

	/**
	 * Searches forward from the first visible offset, or from just after a current selection, for
	 * text inside an anchor node (type 7) that has attribute 1, and whose lines meet the viewport.
	 * On a hit it selects the whole anchor text, scrolls its last line into view and returns true.
	 * endOfDocument is set true only when the node walk ran past the last node.
	 */
	public final boolean findNext(ResultFlag endOfDocument)
    {
		Cursor2 c=this.cursor;
		boolean save=c.save();

		// end is the last offset visible in the viewport; -1 means nothing is visible, so there is
		// nothing to search.
		int end=findVisibleOffset();
		if (end==-1) {
			if (save) c.restore();
			return false;
		}
		endOfDocument.value=false;

		LineInfo li=new LineInfo();
		locateLine(end,li);
		Position p=scroll;
		int left  =p.x;
		int top   =p.y;
		Bounds b=bounds;
		int right =left +b.width();
		// The lower limit is the bottom of the line holding end, not the viewport bottom.
		int bottom=li.y + li.height;

		int off=getVisibleOffset();
		if (getSelectionLength() != 0) {
			int s=getSelectionStart();
			int e=s + getSelectionLength();
			// The current selection overlaps the visible range. If it is visible (3), spanning (2)
			// or above (0), the search starts after it; otherwise it starts at its beginning.
			if (e > off && s <= findVisibleOffset()) {
				int vis = classifyRange(s, e - s);
				if (vis == 3 ||
					vis == 2 ||
					vis == 0) {
					off = e; //continue after the current selection, so as not to find it again
				}
				else {
					off = s;
				}
			}
		}

		LineInfo l1=new LineInfo();
		LineInfo l2=new LineInfo();

		LongRef textOffset=new LongRef();
		HtmlNode node=findNode(off,textOffset);
		// Each step adds what remains of the current node, so off lands on the next node's start.
		// Example: off 10 at textOffset 2 in a node of length 6 gives 14. textOffset is then
		// zeroed because only the first node is entered mid-way.
		loop: for(;off<end;off+=node.getTextLength() - textOffset.value,textOffset.value=0,node=node.getNextNode())
        {
			//nearest enclosing anchor (type 7) that has a link
			HtmlNode cur=node;
			while (cur!=null && (cur.type!=7 || cur.getAttribute(1)==null)) cur=cur.parent;
			// Nodes with no linked anchor among their ancestors are skipped.
			if (cur==null) continue;

			// getSelection widens off to the full text span of the enclosing anchor.
			Selection s = getSelection(off);
			Assert.check(s != null);

			locateLine(s.start, l1);
			locateLine(s.start + s.length - 1, l2);

			// The anchor starts below the limit, and later anchors lie lower still, so the search
			// stops.
			if (l1.y >= bottom)
				break loop;
			if (l2.y + l2.height <= top)
				continue;

			int x0 = l1.x;
			int x1 = l2.x;
			// A wrapped anchor can end left of where it starts, so the x values are ordered before
			// the horizontal overlap test.
			if (x0 > x1) {
				int t = x0;
				x0 = x1;
				x1 = t;
			}
			if (x0 >= right || x1 <= left)
				continue;

			boolean vScrolled = adjustScroll(l2);
			int s1 = s.length + s.start;
			// caret goes to the anchor's end and anchor to its start.
			setSelection(s1, s.start, null, null);
			if (vScrolled)
            {
				invalidate(b,null,null);
				notifyChanged();
			}
			if (save) c.restore();
			return true;
        }
		if (node == null) endOfDocument.value = true;

		if (save) c.restore();
		return false;
	}

	/**
	 * Mirror of findNext. It walks nodes backward from the last visible offset down to the first
	 * visible one, selects the first linked anchor whose lines meet the viewport and scrolls its
	 * first line into view. startOfDocument is set true when no earlier node remained.
	 */
	public final boolean findPrevious(ResultFlag startOfDocument)
	{
		Cursor2 c=this.cursor;
		boolean save=c.save();
		startOfDocument.value=false;

		int begin=getVisibleOffset();
		if (begin==-1) {
			if (save) c.restore();
			return false;
		}

		LineInfo li=new LineInfo();
		locateLine(begin,li);
		Position p=scroll;
		int left  =p.x;
		int top   =p.y;
		Bounds b=bounds;
		int right =left +b.width();
		int bottom=top  +b.height();

		LineInfo l1=new LineInfo();
		LineInfo l2=new LineInfo();

		int off=findVisibleOffset();
		if (off==-1) {
			if (save) c.restore();
			return false;
		}

		if (getSelectionLength()>0) {
			int s=getSelectionStart();
			int e=s+getSelectionLength();
			if (e > getVisibleOffset() && s <= off) {
				int vis=classifyRange(s,e-s);
				if (vis==3 ||
					vis==2 ||
					vis==1) {
						// Steps before the current selection so it is not found again; the s > 0
						// check keeps off from going negative.
						if (s > 0) off=s-1; //move to the char before current selection
					}
				else {
					off=e - 1;
				}
			}
		}

		LongRef textOffset=new LongRef();
		HtmlNode node=findNode(off,textOffset);
		// Rewinds off to the start of the node so that subtracting node lengths keeps it aligned.
		off-=textOffset.value;
		loop: while(off>=begin)
        {
			step: {
				//nearest enclosing anchor (type 7) that has a link
				HtmlNode cur=node;
				while (cur!=null && (cur.type!=7 || cur.getAttribute(1)==null)) cur=cur.parent;
				if (cur==null) break step;

				Selection s = getSelection(off);
				locateLine(s.start, l1);
				locateLine(s.start + s.length - 1, l2);

				// An anchor ending above the viewport means every earlier one does too, so the
				// search stops.
				if (l2.y + l2.height <= top) 		break loop;
				if (l1.y >= bottom) 					break step;

				int x0 = l1.x;
				int x1 = l2.x;
				if (x0 > x1) {
					int t = x0;
					x0 = x1;
					x1 = t;
				}
				if (x0 >= right || x1 <= left) 		break step;

				boolean vScrolled = adjustScroll(l1);
				int s1 = s.length + s.start;
				setSelection(s1, s.start, null, null);
				if (vScrolled)
					{
					invalidate(b,null,null);
					notifyChanged();
					}
				if (save) c.restore();
				return true;
			}
			// Moves to the previous node and subtracts its length, so off is again that node's
			// start.
			node=node.getPreviousNode();
			if (node == null) break;
			off-=node.getTextLength();
        }
		if (node == null) startOfDocument.value = true;

		if (save) c.restore();
		return false;
	}

	/**
	 * With left false the selection collapses to off; with left true the anchor stays and the
	 * selection is extended. Offsets past getLength() are ignored. A scroll repaints the whole
	 * view; otherwise only the changed selection area is repainted.
	 */
	public final void setCaret(int off,boolean left)
	{
		if (root==null) return;
		Cursor2 c=this.cursor;
		boolean save=c.save();

		if(off<=getLength()) {
			int oldCaret=caret;
			int oldAnchor=anchor;
			if(!left) anchor=off;
			caret=off;
			locateLine(caret,caretInfo);
			boolean vScrolled=adjustScroll(caretInfo);
			if (vScrolled) {
				invalidate(bounds,null,null);
			}
			else {
				updateSelectionRange(oldCaret,oldAnchor,caret,anchor,null,null);
			}
			notifyChanged();
			if(save) c.restore();
		}
    }

	/**
	 * Builds the box tree from root1 with an iterative depth-first walk: the first switch opens a
	 * box when a node is entered, the second closes it when the node is left. deck holds the
	 * current container and the active TextBlock that gathers inline content. The result is laid
	 * out at wrapWidth. Returns false and clears the view if no box tree results or layout fails.
	 */
	public final boolean setRootNode(HtmlNode root1,boolean deleteOnDisposal)
	{
		HtmlNode node=root1;
		clear();
		root         = root1;
		recycleRoot  = deleteOnDisposal;

		PointeredDeck deck=new PointeredDeck(21);
		Assert.check(root1!=null);
		InlineSpan top=new InlineSpan(root1);
		deck.root=top;
		deck.current=top;
		InlineSpan box=null;
		deck.activeBlock=null;

		if (root1!=null) {
			tree: for(;;)
			{
				Assert.check(deck.current!=null);
				// default asserts and then falls into the 1/3/7/10/11 group. Those reuse an active
				// text block if one exists; otherwise they fall into case 2, which always flushes
				// and opens a new TextBlock.
				switch(node.type)
				{
					case 0: {
						Object r=deck.root;
						Assert.check(r!=null && r==deck.current);
						break;
					}
					default: Assert.check(false);
					case 1:
					case 3:
					case 7:
					case 10:
					case 11:
						if (deck.activeBlock!=null) break;
					case 2: {
						deck.flush();
						TextBlock block=new TextBlock(node);
						block.hasLatinText = false;
						deck.activeBlock=block;
						deck.current.addChild(block);
						deck.current=block;
						break;
					}
					// Counts type 5 children as rows. Per cell, the attribute 6 value is capped so
					// ri+colSpan does not exceed rowCount and adds one to each following row's
					// counter; the attribute 5 value is added to the current row's counter.
					// columnCount is the largest counter. Example: two rows, row 0 holding one
					// cell with 2 and 3 gives counters [3,1], so columnCount is 3.
					case 4: {
						deck.flush();
						TableBox table=new TableBox(node);
						table.scale = 1.0F;
						table.rowCount=0;
						table.columnCount=0;
						for(HtmlNode row=node.firstChild;row!=null;row=row.nextSibling)
						if (row.type==5) table.rowCount++;
						int[] rowSpans =new int[table.rowCount];
						for(int r=0;r<table.rowCount;r++) rowSpans[r]=0;
						boolean complex=false;
						int ri=0;
						for(HtmlNode row=table.node.firstChild;row!=null;row=row.nextSibling)
						if (row.type==5) {
							for(HtmlNode cell=row.firstChild;cell!=null;cell=cell.nextSibling)
							if (cell.type==6) {
								int colSpan=TableBox.parseDigits(cell.getAttribute(6));
								if (ri+colSpan>table.rowCount)
								    colSpan=table.rowCount-ri;
								for(int ci=1;ci<colSpan;ci++) rowSpans[ri+ci]++;
								int rowSpan=TableBox.parseDigits(cell.getAttribute(5));
								rowSpans[ri]+=rowSpan;

								if (rowSpan>1 || colSpan>1)
									complex = true; //spanning cells need a cell map
								}
							if (table.columnCount<rowSpans[ri]) table.columnCount=rowSpans[ri];
							ri++;
						}
						if (complex)
						{
							// Every slot starts as (rowCount, columnCount); y == columnCount marks
							// a slot not yet claimed by a cell.
							table.cells=new Position[table.rowCount*table.columnCount];
							for(int r=0;r<table.rowCount;r++)
								for(int col=0;col<table.columnCount;col++) {
									Position p=new Position();
									table.cells[r*table.columnCount+col]=p;
									p.x=table.rowCount;
									p.y=table.columnCount;
								}

							ri = 0;
							for(HtmlNode row=table.node.firstChild;row!=null;row=row.nextSibling) {
								if (row.type == 5) {
									int i, j, ii;
									Assert.check(ri < table.rowCount);
									j = 0;
									ii = 0;
									for (HtmlNode cell = row.firstChild; cell != null; cell = cell.nextSibling) {
										if (cell.type == 6) {
											Assert.check(j < table.columnCount);
											// Skips ii past slots already claimed by spanning
											// cells from earlier rows.
											for (; table.cells[ri * table.columnCount + ii].y < table.columnCount; ii++) ;

											int colSpan = TableBox.parseDigits(cell.getAttribute(6));
											int rowSpan = TableBox.parseDigits(cell.getAttribute(5));
											// Claims slot (ri+k, ii+i) for each i below rowSpan
											// and k below colSpan, storing the cell's index j in y
											// and the row ri in x. The pi check keeps writes
											// inside the array.
											for (i = 0; i < rowSpan; i++) {
												Assert.check(table.cells[ri * table.columnCount + ii + i].y == table.columnCount);
												for (int k = 0; k < colSpan; k++) {
													int pi = (ri + k) * table.columnCount + ii + i;
													if (pi < table.cells.length) {
														Position p2 = table.cells[pi];
														p2.y = j;
														p2.x = ri;
													}
												}
											}
											ii += rowSpan;
											j++;
										}
									}
									ri++;
								}
							}
						}
						deck.current.addChild(table);
						deck.current=table;
						break;
					}
					case 5:
						// A row may only open when no text block is active.
						Assert.check(deck.activeBlock == null);
						deck.flush();
						break;
					case 6:
					case 8:
					case 12:
					case 14:
					case 15:
					case 16:
					case 17:
					case 18:
					case 19: {
						deck.flush();
						InlineSpan span=new InlineSpan(node);
						deck.current.addChild(span);
						deck.current=span;
						break;
					}
					case 9: {
						deck.flush();
						NumberedListBox flow=new NumberedListBox(node);
						deck.current.addChild(flow);
						deck.current=flow;
						break;
					}
					// Makes sure a TextBlock is active, then nests a BlockBox inside it as the new
					// container.
					case 13: {
						if (deck.activeBlock == null)
						{
							TextBlock block = new TextBlock(node);
							block.hasLatinText = false;
							deck.activeBlock=block;
							deck.current.addChild(block);
							deck.current=deck.activeBlock;
						}
						BlockBox block2 = new BlockBox(node);
						block2.background=null;
						deck.current.addChild(block2);
						deck.current=block2;
						break;
					}
				}
				// Descends into children first; a node without children is closed at once by the
				// loop below.
				HtmlNode cur=node.firstChild;
				if (cur != null) {
					node = cur;
					continue;
				}
				// Closes the node, then moves to its next sibling. If there is none, it climbs to
				// the parent and closes that too, until root1 has been closed.
				for(;;) {
					switch(node.type)
					{
						case 0:
							deck.flush();
							Assert.check(deck.current==deck.root);
							break;
						case 1:
						case 3:
						case 7:
						case 10:
						case 11:
							break;
						case 2:
							deck.flush();
							break;
						case 4:
						case 6:
						case 8:
						case 9:
						case 12:
						case 14:
						case 15:
						case 16:
						case 17:
						case 18:
						case 19:
							deck.flush();
							deck.current=deck.current.parent;
							break;
						case 5:
							deck.flush();
							break;
						case 13:
							Assert.check(deck.activeBlock != null);
							// Unlike other containers, closing a type 13 node does not flush; it
							// only returns to the enclosing container.
							deck.current=deck.current.parent;
							break;
						default:
							Assert.check(false);
							break;
					}
					if (node==root1) {
						box=deck.root;
						break tree;
					}
					HtmlNode next = node.nextSibling;
					if (next != null) {
						node=next;
						break;
					}
					node=node.parent;
				}
			}
		}
		else {
			top.clear();
		}

		rootBox = box;
		if (rootBox==null) {
			clear();
			return false;
		}
		Cursor2 c=this.cursor;
		boolean save=c.save();

		// With a wrap width the box tree is laid out. Without one the root box is only given a
		// fixed size and no layout call is made.
		if(wrapWidth!=0) {
			rootBox.setSize(wrapWidth,1000);
			if (!rootBox.layout(c)) {
				if (save) c.restore();
				clear();
				return false;
				}
			}
		else {
			rootBox.setSize(1000,1000);
			}

		// A new document always starts with the caret and selection at offset 0.
		caret=0;
		anchor=0;
		locateLine(caret,caretInfo);
		if (save) c.restore();

		return true;
		}

	/**
	 * begin1 becomes the caret and end1 the anchor. Only the region that changed between the old
	 * and new selection is repainted, and the view is not scrolled.
	 */
	public final void setSelection(int begin1,int end1,Point selStart,Point selEnd)
    {
		Cursor2 c=this.cursor;
		boolean save=c.save();
		Assert.check(begin1<=getLength());
		Assert.check(end1<=getLength());

		int oldBegin = caret;
		int oldEnd = anchor;

		anchor = end1;
		caret = begin1;
		locateLine(caret,caretInfo);
		updateSelectionRange(oldBegin, oldEnd, caret, anchor, selStart, selEnd);

		notifyChanged();
		if(save) c.restore();
    }

	public final void setSize(int width,int height,boolean wrap)
    {
		Bounds oldBounds=bounds;
		boolean rewrap=false;
		if (wrap) {
			// A rewrap happens only when wrapping is requested, the width is nonzero and it
			// differs from the current width; the comparison runs before bounds are resized.
			if (width!=oldBounds.width() && width!=0) rewrap=true;
			wrapWidth=width;
		}

		oldBounds.setSize(width, height);

		if (rewrap) {
			reapplyLayout();
			}
		else {
			if (rootBox!=null) {
				Cursor2 c=this.cursor;
				boolean save=c.save();

				// Without a rewrap the caret line is kept in view, but nothing is repainted here.
				adjustScroll(caretInfo);

				if(save) c.restore();
				}
			}
	}

	//number of links (a nodes with a target) in the document
	public final int linkCount()
	{
		int n=0;
		for(HtmlNode node=root;node!=null;node=node.getNextNode())
			if (node.type==7 && node.getAttribute(1)!=null) n++;
		return n;
	}

	/**
	 * Returns the character offset of the first type 7 node whose attribute 2 equals name. It sums
	 * the text lengths of all nodes before it in getNextNode order, and returns -1 if none
	 * matches.
	 */
	public final int findAnchor(String name)
	{
		int i=0;
		HtmlNode node=root;
		for(;node!=null;node=node.getNextNode())
		{
			if (node.type==7) {
				String n=node.getAttribute(2);
				if (n!=null && name.equals(n)) break;
			}
			i += node.getTextLength();
		}
		if (node != null) return i; else return -1;
	}

	public final int getSelectionLength()
	{
		return caret>anchor ? caret-anchor : anchor-caret;
	}

	public final int getSelectionStart()
	{
		return caret<anchor ? caret : anchor;
	}

	/**
	 * Fills li with the line box holding offset, the offset within that box, its x/y in content
	 * coordinates and the line height of the font in effect there. Without a root box it falls
	 * back to the origin and the default font.
	 */
	public final void locateLine(int offset,LineInfo li)
	{
		Cursor2 c=this.cursor;
		FontMetricsHolder fmi =c.metrics;
		Assert.check(offset<=getLength());
		//at the very end of the text, use the last character
		int runLeft;
		// At the end of the text the last char is measured instead, and its width is added later.
		// Example: length 10, offset 10 gives runLeft 9.
		if(offset==getLength() && getLength()!=0) runLeft=offset-1; else runLeft=offset;
		LongRef delta=new LongRef();
		delta.value = li.offset;
		InlineSpan box = rootBox==null ? null : rootBox.findLine(runLeft,delta);
		li.span = box;
		li.offset = (int)delta.value;
		if (box!=null) {
			Position p=box.getPosition(c,li.offset);
			li.x=p.x;
			li.y=p.y;
			HtmlNode first=li.span.getFirstNode();
			delta.value = li.offset;
			// A second lookup inside the found span, followed by a node walk, finds the node and
			// char index whose font sets the height.
			box = li.span.findLine(li.offset,delta);
			HtmlNode node=null;
			if (box!=null)
            {
				int dd=(int)delta.value;
				node=box.node;
				for(;node!=null;node=InlineSpan.next(node,first)) {
					if (dd < node.getTextLength()) {
						delta.value = dd;
						break;
						}
					dd -= node.getTextLength();
					}
			}
			ParagraphParams pp = new ParagraphParams();
			InlineSpan.collectParams(node, pp, 144, c);
			c.setFont(pp.fontFamily, pp.fontSize, pp.fontStyle, pp.decoration);

			li.height = fmi.lineHeight();
			//if the offset is past the last character, advance the caret to the right
			if(runLeft + 1 == offset && node.type == 1)
				li.x += fmi.charWidth(node.text[(int)delta.value]);
			}
		else {
			li.span = rootBox;
			li.x=0;
			li.y=0;
			ParagraphParams pp = defaultParams;
			c.setFont(pp.fontFamily, pp.fontSize, pp.fontStyle, pp.decoration);
			li.height = fmi.lineHeight();
			}
        }

	/**
	 * Frees the box tree, drops the root (detaching it only when recycleRoot is set) and resets
	 * scroll and selection; caretInfo is left as it was.
	 */
	public final void clear()
	{
		if (rootBox!=null) {
			rootBox.clear();
			rootBox=null;
		}
		if (root!=null) { if (recycleRoot) root.detach(); root=null;}

		scroll.x=0;
		scroll.y=0;
		anchor=0;
		caret=0;
	}

	/**
	 * One scroll step is two line heights of the default paragraph font.
	 */
	public final int getScrollStep()
	{
		ParagraphParams pp=defaultParams;
		int pLeft = pp.fontFamily;
		int pTop  = pp.fontSize;
		int pRight = pp.fontStyle;
		int pBottom= pp.decoration;
		Cursor2 c=this.cursor;
		c.setFont(pLeft,pTop,pRight,pBottom);
		FontMetricsHolder fmi=c.metrics;

		return fmi.lineHeight() * 2;
	}

	public final int contentHeight()
	{
		return rootBox!=null ? rootBox.getTotalHeight() : 0;
	}

	/**
	 * Converts a content offset to screen coordinates by adding the bounds origin and subtracting
	 * scroll. Example: content (50,300), bounds origin (10,20), scroll (0,200) gives (60,120).
	 */
	public final Position getPosition(int offset)
	{
		Assert.check(rootBox!=null);

		Position p=rootBox.getPosition(cursor,offset);
		p.x+=bounds.left-scroll.x;
		p.y+=bounds.top -scroll.y;

		return p;
	}

	public final int contentWidth()
	{
		return rootBox!=null ? rootBox.getTotalWidth() : 0;
	}

	public final int getLength()
	{
		return rootBox!=null ? rootBox.textLength : 0;
	}

	public final void notifyChanged()
	{
	}

	/**
	 * Builds up to size chars starting at off. Text (type 1) nodes give their chars from dd on;
	 * any other node with nonzero text length gives one char, a space for type 13 and a newline
	 * otherwise. Example: dd 2 in "hello", size 5, then a type 10 node gives "llo\n".
	 */
	public final String getTextRange(int off,int size)
	{
		LongRef textOffset=new LongRef();
		HtmlNode node=findNode(off,textOffset);
		int dd=(int)textOffset.value;
		if (node==null) return "";
		StringBuffer buf=new StringBuffer();
		ParagraphParams pp=new ParagraphParams();
		for(;node!=null;node=node.getNextNode()) {
			if(size<=0) break;
			int t=node.type;
			if(t==1)
            {
				Assert.check(node.type==1);
				String s;
				// An offset past the node's text yields nothing from it.
				if(dd>node.text.length) { s=""; }
				else {
					int len; if(size>node.text.length-dd) len=node.text.length-dd; else len=size;
					s = new String(node.text,dd,len);
				}
				buf.append(s);
				size-=s.length();
				}
			else {
				if (node.getTextLength()<=0) continue;
				Assert.check(node.getTextLength()>0);
				Assert.check(t==10 || t==11 || t==13);
				if (t==13)
					{ buf.append(' '); }
				else
					{ buf.append('\n'); }
				size--;
			}
			// Only the first node is entered mid-way; later nodes are read from their start.
			dd = 0;
		}

		return buf.toString();
	}

	/**
	 * Returns the first offset shown at the top-left of the viewport. It starts at the line box
	 * under scroll.y, skips boxes lying outside horizontally and lines above scroll.y, then takes
	 * the first char whose x falls within the view width. Returns getLength() if nothing matches
	 * and 0 without a root box.
	 */
	public final int getVisibleOffset()
	{
		if (rootBox==null) return 0;
		Cursor2 c=this.cursor;
		boolean save=c.save();

		int offset=getLength();
		InlineSpan box=rootBox;
		Position s=scroll;
		int yPos=s.y;
		int xPos=s.x;
		line_loop: for(box=box.findLineAt(yPos);box!=null;box=box.nextLine())
		{
		    if (box.getX() + box.getWidth() < xPos || box.getX() > xPos + bounds.width())
				continue;
			int i=0;
			int yOffset=box.getY();
			for(int j=0;j<box.getChildCount();j++)
			{
			    if (yOffset < yPos)
				{
					yOffset += box.getLineHeight(j);
					i += box.getLineChars(j);
					continue;
				}
				for(;i<box.getLineChars(j);i++)
				{
					Position pos = box.getPosition(c, i);
					int x = pos.x;
					if (x < xPos || x > xPos + bounds.width())
						continue;
					break;
				}
				offset = i + box.getStartIndex();
				break line_loop;
			}
		}
		if (save) c.restore();
		return offset;
	}

	/**
	 * Returns attribute 3 of the node at offset or of its nearest ancestor that has it, or null.
	 */
	public final String getAttributeAt(int offset)
	{
		LongRef delta=new LongRef();
		HtmlNode s=findNode(offset,delta);
		String a=null;
		while(a==null && s!=null) {
			a=s.getAttribute(3);
			s=s.parent;
		}
		return a;
	}

	/**
	 * Two stages: rootBox.findLine maps offset to a line box and a remainder in delta, then nodes
	 * from that box are walked, subtracting lengths until the remainder fits. Example: remainder 7
	 * with nodes of length 4 and 5 returns the second node with delta 3. Returns null if the
	 * offset runs past the nodes.
	 */
	public final HtmlNode findNode(int offset,LongRef delta)
	{
		InlineSpan box=rootBox;
		HtmlNode root1=null;
		HtmlNode node=this.root;
		if (box!=null) {
			root1=box.getFirstNode();
			box=box.findLine(offset,delta);
			offset = (int)delta.value;
			if (box==null) return null;
			node=box.node;
			}
		//now search for the relevant text node
		for(;node!=null;node=InlineSpan.next(node,root1)) {
			if(offset<node.getTextLength()) { delta.value = offset; break; }
			offset-=node.getTextLength();
			}
		return node;
	}

	/**
	 * Climbs from the node at offset to its nearest type 7 ancestor, counting the node itself. It
	 * moves start back over the nodes before it within the anchor and adds the nodes after it up
	 * to the anchor's deepest last descendant. href is attribute 1; null is returned when there is
	 * no such ancestor.
	 */
	public final Selection getSelection(int offset)
	{
		LongRef textOffset=new LongRef();
		HtmlNode node=findNode(offset,textOffset);
		if (node!=null)
		for(HtmlNode first=node;;first=first.parent)
		{
			if (first.type== 7) {
				Selection s=new Selection(7,(char)0);
				s.start=(int)(offset-textOffset.value);
				s.length=node.getTextLength();
				for(HtmlNode left=node.getPreviousNode();left!=first;left=left.getPreviousNode())
                {
					s.start-=left.getTextLength();
					s.length+=left.getTextLength();
				}
				//extend to the last node inside the anchor
				HtmlNode right=first;
				while(right.lastChild!=null) right=right.lastChild;
				for(HtmlNode last=right;last!=node;last=last.getPreviousNode())
					s.length+=last.getTextLength();
				s.href=first.getAttribute(1);
				first.getAttribute(2);
				return s;
			}
			if (first.parent==null) break;
		}
		return null;
	}

	/**
	 * Widens offset to the run of non-break chars around it. The run may continue into
	 * neighbouring text nodes until a block node or a node that contains a break. Returns null off
	 * text nodes, on a break char, or for an empty result.
	 */
	public final Selection getWordSelection(int offset)
	{
		LongRef delta=new LongRef();
		HtmlNode node=findNode(offset,delta);
		if (node==null) return null;
		if (node.type!=1) return null;
		int d=(int)delta.value;
		Assert.check(d<node.text.length);
		long off,len;
		char[] t=node.text;
		if (isWordBreak(node.text[d])) {
			off=d; len=0;
			}
		else {
			// Example: text "ab cd" with d 4; the backward scan stops at the space (2), so off is
			// 3, the forward scan ends at 5, and len is 2. start is then offset-1.
			for(off=d;off>=0 && !isWordBreak(t[(int)off]);off--);
			off++;
			for(len=d;len<t.length && !isWordBreak(t[(int)len]);len++);
			len-=off;
			}
		if (len==0) return null;
		int start,end;
		start=(int)(offset - (delta.value - off));
		end=(int)(start + len);
		// The word touches the node's start, so its head may lie in earlier text nodes.
		if (off==0) {
			//extend the word into the preceding text nodes
			long size=0;
			for(HtmlNode left=node.getPreviousNode();left!=null;left=left.getPreviousNode(),size=0) {
				if (left.type==1) {
					if (left.getTextLength()==0) continue;
					int e=left.getTextLength()-1;
					char[] lt=left.text;
					Assert.check(e<lt.length);
					// size is the trailing word run of the earlier node. A node made entirely of
					// word chars lets the walk continue, while a shorter run stops it.
					if (!isWordBreak(lt[e])) {
						int s;
						for(s=e;s>=0 && !isWordBreak(lt[s]);s--);
						s++;
						for(;e<lt.length && !isWordBreak(lt[e]);e++);
						size=e-s;
						}
					start = (int)(start - size);
					if (size < left.getTextLength()) break;
					}
				else if (InlineSpan.isBlock(left)) break;
			}
		}
		// The word reaches the node's end, so its leading run in the next text nodes is added to
		// end the same way.
		if (node.getTextLength() == off + len) {
			//extend the word into the following text nodes
			for(HtmlNode right=node.getNextNode();right!=null;right=right.getNextNode())
			if (right.type==1) {
				if (right.getTextLength()==0) continue;
				char[] rt=right.text;
				Assert.check(rt.length>0);
				long more;
				if (isWordBreak(rt[0])) {
					more=0;
					}
				else {
					int s;
					for(s=0;s>=0 && !isWordBreak(rt[s]);s--);
					s++;
					int e;
					for(e=0;e<rt.length && !isWordBreak(rt[e]);e++);
					more=e-s;
					}
				end = (int)(end + more);
				if (more < right.getTextLength()) break;
				}
			else if (InlineSpan.isBlock(right)) break;
		}
		if (end==start) return null;
		Selection sel=new Selection(7,(char)0);
		sel.start=start;
		sel.length=end-start;
		sel.href=null;
		return sel;
	}

	/**
	 * Lays the box tree out again at wrapWidth, clearing the view on failure. It then relocates
	 * the caret, keeps it in view and clamps scroll.y to the new content height.
	 */
	public final void reapplyLayout()
	{
		if (rootBox==null) return;
		Cursor2 c=this.cursor;
		boolean save=c.save();
		rootBox.setSize(wrapWidth,0);
		if (!rootBox.layout(c)) {
			clear();
			if (save) c.restore();
			return;
			}
		locateLine(caret,caretInfo);
		adjustScroll(caretInfo);
		Position s=scroll;
		if (s.y>contentHeight() - bounds.height()) {
			s.y=contentHeight() - bounds.height();
			if (s.y < 0) s.y = 0;
			}
		if(save) c.restore();
	}

	//returns 3 if visible, 0 if above the view, 1 if below it, 2 if spanning it, 4 for an empty range
	public final int classifyRange(int selstart,int selsize)
	{
		if (selsize==0) return 4;
		// The view is shrunk by 4 px on each side so a range that only grazes an edge is not
		// counted as visible.
		int fuzz=4;
		int left  =scroll.x     +fuzz;
		int top   =scroll.y     +fuzz;
		int right =scroll.x     +bounds.width() -fuzz;
		int bottom=scroll.y     +bounds.height()-fuzz;
		LineInfo li=new LineInfo();
		locateLine(selstart,li);
		int x=li.x;
		int y=li.y;
		if(x>=left && x<=right && y>=top && y<=bottom) return 3;
		y+=li.height;
		if(x>=left && x<=right && y>=top && y<=bottom) return 3;

		locateLine(selstart+selsize-1,li);
		x=li.x;
		y=li.y;
		if(x>=left && x<=right && y>=top && y<=bottom) return 3;
		int yEnd=y+li.height;
		if(x>=left && x<=right && yEnd>=top && yEnd<=bottom) return 3;

		// Example: a last line ending at y 96 with top 104 is wholly above the view and gives 0.
		if (yEnd<=top) return 0;
		if (y>=bottom) return 1;
		return 2;
	}

	/**
	 * Returns the last offset visible in the viewport, or -1. It visits the leaf boxes from the
	 * end of the tree backward, lowering off by each leaf's text length so that off is the leaf's
	 * start. In a leaf that meets the view, chars are scanned from the end for one whose position
	 * lies inside.
	 */
	public final int findVisibleOffset()
	{
		Cursor2 c=this.cursor;
		boolean save=c.save();
		InlineSpan box=rootBox;
		Position s=scroll;
		int left  =s.x;
		int top   =s.y;
		int right =left +bounds.width();
		int bottom=top  +bounds.height();

		int off=getLength();
		//walk the leaf boxes backwards from the end of the text
		tree: while(box!=null)
        {
			InlineSpan next=box.lastChild;
			if (next==null) {
				off-=box.textLength;
				int oleft  =box.left;
				int otop   =box.top;
				int oright =box.right;
				int obottom=box.bottom;
				Bounds common;
				// The intersection of the leaf with the viewport; disjoint boxes get an empty
				// Bounds and are skipped.
				if(left>oright || top>obottom || right<oleft || bottom<otop)
					common=new Bounds();
				else
	                {
					if (oleft  < left  ) oleft  =left;
					if (otop   < top   ) otop   =top;
					if (oright > right ) oright =right;
					if (obottom> bottom) obottom=bottom;

					common=new Bounds(oleft,otop,oright-oleft,obottom-otop);
				}
				if (common.width()!=0 && common.height()!=0) {
					int a = box.textLength;
		            int y = box.getY();
					int parts=box.getChildCount();
					// Drops whole lines from the end, with their heights and char counts, while
					// bottom < y.
					while(parts!=0 && bottom < y)
					{
						parts--;
						y -= box.getLineHeight(parts);
						a -= box.getLineChars(parts);
						}
					for(;a!=0;)
		            {
						a--;
						Position p = box.getPosition(c, a);
						int x = p.x;
						int y2 = p.y;
						if (x < left || x>right || y2 < top || y2>bottom)
							continue;
						if (save) c.restore();
						return off + a;
					}
				}
				// Steps to the previous sibling. If there is none it climbs to the parent and
				// subtracts the text held between the parent's node and its first child's node. A
				// null parent ends the outer loop.
				for(;;) {
					next=box.previousSibling;
					if (next!=null) break;
					box=box.parent;
					if (box==null) continue tree;
					for(HtmlNode n=box.node;n!=box.firstChild.node;n=n.getNextNode())
						off-=n.getTextLength();
				}
			}
			box=next;
		}
		if (save) c.restore();
		return -1;
    }

	/**
	 * Collapses the selection and moves the caret one char left; returns false at offset 0. A
	 * scroll repaints everything, otherwise only the old and new caret spots are repainted.
	 */
	public final boolean moveLeft()
	{
		int oldCaret=caret;
		int oldAnchor=anchor;
		if(caret==0) return false;
		int step; if(1>caret) step=caret; else step=1;
		caret -=step;
		anchor=caret;

		Cursor2 c=this.cursor;
		boolean save=c.save();

		locateLine(caret,caretInfo);
		boolean vScrolled=adjustScroll(caretInfo);
		if (vScrolled) {
			invalidate(bounds,null,null);
		}
		else {
			updateSelectionRange(oldCaret,oldAnchor,caret,anchor, null, null);
		}
		notifyChanged();
		if(save) c.restore();

		return true;
	}

	/**
	 * Same as moveLeft but one char right; returns false at getLength().
	 */
	public final boolean moveRight()
	{
		int oldCaret=caret;
		int oldAnchor=anchor;
		if(caret==getLength()) return false;
		int step; if(caret+1 > getLength()) step=getLength() - caret; else step=1;
		caret +=step;
		anchor=caret;

		Cursor2 c=this.cursor;
		boolean save=c.save();

		locateLine(caret,caretInfo);
		boolean vScrolled=adjustScroll(caretInfo);
		if (vScrolled) {
			invalidate(bounds,null,null);
		}
		else {
			updateSelectionRange(oldCaret,oldAnchor,caret,anchor, null, null);
		}
		notifyChanged();
		if(save) c.restore();

		return true;
	}

	/**
	 * Inverse of getPosition: screen to content coordinates, then a hit test. The offset is the
	 * box's start index plus the lengths of nodes from the box's node up to the hit node, plus the
	 * offset within that node. Returns -1 when no box is hit.
	 */
	public final int getOffsetAt(int x,int y) {
		if (rootBox==null) return 0;

		Cursor2 c=this.cursor;
		boolean save=c.save();

		int X = x + scroll.x;
		int Y = y + scroll.y;
		X -= bounds.left;
		Y -= bounds.top;
		Assert.check(rootBox!=null);
		HitTestResult hit=new HitTestResult(3,false);
		InlineSpan info=rootBox.findAt(c,X,Y,hit);
		if(info==null) { if (save) c.restore(); return -1; }
		int s;
		s=info.getStartIndex();
		for(HtmlNode node=info.node;node!=hit.node;node=InlineSpan.next(node,null))
			s += node.getTextLength();
		s+=hit.offset;
		if (save) c.restore();
		return s;
	}

	/**
	 * Repaints the screen rectangles of all lines holding chars between begin and end, in either
	 * order. Each line box gets a rectangle of its line length plus 2 in width, covering the
	 * heights of the lines it holds in the range.
	 */
	public final void updateRange(int begin,int end,Point selStart,Point selEnd)
	{
		if (begin==end) return;
		int off=Math.min(begin,end);
		int size=Math.max(begin,end)-off;
		LongRef d=new LongRef();
		InlineSpan box=rootBox==null ? null : rootBox.findLine(off,d);
		for(;size > 0;)
        {
			Assert.check(box!=null);
			if (box==null) return;
			int x=bounds.left-scroll.x+box.getX();
			int y=bounds.top -scroll.y+box.getY();
			int w=box.getLineLength()+2;
			int h=0;
			for(int i=0;i<box.getChildCount();i++)
			{
				// Lines wholly before the start offset are skipped, moving y down by their height.
				if (box.getLineChars(i) < d.value) {
					d.value -= box.getLineChars(i);
				    y+=box.getLineHeight(i);
					continue;
					}
				h+=box.getLineHeight(i);
				// The range ends inside this line, so after this rectangle the loop ends.
				if (size < box.getLineChars(i) - d.value) {
					size=0;
					break;
					}
				size -= (int)(box.getLineChars(i) - d.value);
				d.value = 0;
				}
			//one pixel of slack on each side
			invalidate(new Bounds(x-1,y,w,h),selStart,selEnd);
			box=box.nextLine();
			}
		}

	/**
	 * Passes nightMode to the cursor and flags a redraw when metrics has no surface. It then maps
	 * b from screen to content coordinates and has the root box draw that area with the selection
	 * points.
	 */
	public final void invalidate(Bounds b, Point selStart, Point selEnd)
    {
		Cursor2 c=this.cursor;
		boolean save=c.save();

		c.nightMode = nightMode;

		if (metrics.surface == null) metrics.needsRedraw = true;

		//screen coords to content coords
		int left=b.left-bounds.left+scroll.x;
		int top =b.top -bounds.top +scroll.y;

		if (rootBox!=null)
			rootBox.draw(new Bounds(left,top,b.width(),b.height()),c,selStart,selEnd);
		if (save) c.restore();
		}

	/**
	 * Disjoint old and new ranges are repainted fully. Overlapping ones repaint only the parts
	 * that changed at each end. Example: old 5..10, new 5..12 calls updateRange(5,5), which
	 * returns at once, and updateRange(10,12).
	 */
	public final void updateSelectionRange(int oldBegin, int oldEnd, int newBegin, int newEnd, Point selStart, Point selEnd)
	{
		int oldOff = Math.max(oldBegin,oldEnd);
		int off = Math.min(newBegin,newEnd);
		if (oldOff < off || Math.min(oldBegin,oldEnd) > Math.max(newBegin,newEnd)) {
			updateRange(oldBegin,oldEnd,selStart,selEnd);
			updateRange(newBegin,newEnd,selStart,selEnd);
			}
		else {
			updateRange(Math.min(oldBegin,oldEnd),Math.min(newBegin,newEnd),selStart,selEnd);
			updateRange(Math.max(oldBegin,oldEnd),Math.max(newBegin,newEnd),selStart,selEnd);
			}
		}

	//can return a negative scroll delta!
	public final int scrollHorizontally(int dx) {
		// Like scrollVertically but with no final clamp. Example: content 800, view 300, x 450, dx
		// -100 gives 550 > 500, so dx becomes 300+450-800 = -50 and x ends at 500.
		if (contentWidth() < bounds.width()) return 0;
		Position p=scroll;
		int oldX=p.x;
		if (dx < 0) {
			if (oldX - dx > contentWidth() - bounds.width()) dx = bounds.width() + p.x - contentWidth();
			}
		else {
			if (oldX - dx < 0) dx = p.x;
			}
		oldX -= dx;
		p.x  =  oldX;
		if (dx!=0) {
			Cursor2 c=this.cursor;
			boolean save=c.save();
			invalidate(bounds,null,null);
			notifyChanged();
			if (save) c.restore();
			}
		return dx;
		}

	/**
	 * Scrolls so the point in li is visible, first resetting any axis whose content fits the view.
	 * Returns true when scroll was changed; callers must repaint.
	 */
	public final boolean adjustScroll(LineInfo li) {
		Position p=scroll;
		Bounds b=bounds;
		boolean vScrolled=false;
		if (p.y != 0 && contentHeight() <= b.height()) { p.y=0; vScrolled = true; }
		if (p.x != 0 && contentWidth()  <= b.width())  { p.x=0; vScrolled = true; }
		int left  =p.x;
		int top   =p.y;
		int right =left+b.width();
		int bottom=top +b.height();
		int y=li.span.getY();
		int h=li.height;
		// Finds the line holding li.offset by summing line heights while the running char count
		// stays at or below it. Example: lines of 10 and 8 chars with offset 12 add the first
		// height, then stop with h as the second line's height.
		for(int i=0,d=0;i<li.span.getChildCount();i++)
        {
			h=li.span.getLineHeight(i);
			d+=li.span.getLineChars(i);
			if(d<=li.offset) y+=h; else break;
		}
		if (li.x>right) { p.x+=li.x-right; vScrolled=true; }
		else if (li.x<left) { p.x+=li.x-left; vScrolled=true; }
		// Below the view, the line's bottom is aligned with the view bottom; above it, its top is
		// aligned with the view top. Both results are clamped to the scrollable range.
		if (y+h>bottom) {
			p.y+=y+h-bottom;
			if (p.y > contentHeight() - b.height()) {
				p.y=contentHeight() - b.height();
				if (p.y < 0) p.y = 0;
				}
			vScrolled=true;
			}
		else if (y<top) {
			p.y+=y-top;
			if (p.y > contentHeight() - b.height()) {
				p.y=contentHeight() - b.height();
				if (p.y<0) p.y=0;
				}
			vScrolled=true;
			}
		return	vScrolled;
	}

}
