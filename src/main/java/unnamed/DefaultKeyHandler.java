/*
 * Handles D-pad and Enter keys for an ArticleView. Arrow keys move the selection between links and
 * words that selectRange finds, and Up and Down fall back to scrolling when no target is found.
 * Enter and D-pad center activate the current selection, sending either a link's target or the
 * selected word with its language to the view's listener. handleKeyEvent sets the articleView
 * field at its start and clears it before every return, so selectRange works only during a key
 * event.
 */
package unnamed;

import android.view.KeyEvent;

import com.fenlerel.msdict.viewer.views.ArticleView;

public final class DefaultKeyHandler extends KeyHandler {
    /**
     * Set only while a key event is handled, so no view is held between events.
     */
    public ArticleView articleView;

    @Override
    public final boolean handleKeyEvent(int keyCode, KeyEvent event, ArticleView owner) {
        // Must be set before any selectRange call, because selectRange reaches the doc view
        // through this field.
        this.articleView = owner;
        DocView docView = owner.getDocView();
        boolean moved;
        // Labeled block: Enter skips the switch entirely and center breaks out of it, so both
        // reach the activation code below.
        activate: {
            if (keyCode != KeyEvent.KEYCODE_ENTER) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        DocView view = this.articleView.getDocView();
                        // With no selection, Up searches backwards from the last visible position,
                        // so it picks the lowest link or word on screen.
                        if (view.getSelectionLength() == 0) {
                            DocView current = this.articleView.getDocView();
                            current.setCaret(current.findVisibleOffset(), false);
                            // Steps back one position at a time until selectRange finds a link or
                            // word; at the document start moveLeft fails and moved stays
                            // false.
                            do {
                                moved = current.moveLeft();
                                if (!moved) {
                                    break;
                                }
                                moved = this.selectRange(current.caret);
                            } while (!moved);
                        } else {
                            // The original start is kept, to tell a new target from the old one
                            // and to restore the selection if nothing is found.
                            int selectionStart = view.getSelectionStart();
                            view.setCaret(selectionStart, false);
                            LineInfo lineInfo = view.caretInfo;
                            Cursor2 cursor = view.cursor;
                            int oldCursorPos = view.caret;
                            int oldAnchorPos = view.anchor;
                            // At position 0 there is no line above, so the vertical move is
                            // skipped and the code falls back to scrolling.
                            if (oldCursorPos != 0) {
                                // save reports whether the cursor was visible, and restore is
                                // called on both exits only in that case.
                                boolean cursorShown = cursor.save();
                                LongRef offset = new LongRef();
                                // offset receives the cursor's offset inside the span; a null span
                                // means no vertical move.
                                InlineSpan span = view.rootBox == null ? null : view.rootBox.findLine(view.caret, offset);
                                if (span != null) {
                                    int spanStart = view.caret - (int) offset.value;
                                    int index = 0;
                                    int passed = 0;
                                    int column;
                                    int steps;
                                    // locate the line and column of the cursor inside the span
                                    while (true) {
                                        // An offset past every line leaves column 0 and index
                                        // equal to the line count.
                                        if (index >= span.getChildCount()) {
                                            steps = 1;
                                            column = 0;
                                            break;
                                        }
                                        if (offset.value < span.getLineChars(index)) {
                                            column = (int) offset.value;
                                            steps = 1;
                                            break;
                                        }
                                        offset.value -= span.getLineChars(index);
                                        passed = span.getLineChars(index) + passed;
                                        index++;
                                    }
                                    int target;
                                    // step back into preceding non-empty spans while needed
                                    while (true) {
                                        if (steps <= index) {
                                            target = index;
                                            index = steps;
                                            break;
                                        }
                                        InlineSpan previous;
                                        // Empty spans have no lines to land on, so they are
                                        // skipped.
                                        for (previous = span.previousLine(); previous != null && previous.getChildCount() == 0; previous = previous.previousLine()) {
                                        }
                                        // On the first line with no earlier span, target stays on
                                        // the current line; newPos equals the old position and the
                                        // move reports false.
                                        if (previous == null) {
                                            target = index;
                                            break;
                                        }
                                        // Entering the previous span uses up the step that reaches
                                        // its last line; index and passed then describe that last
                                        // line.
                                        index++;
                                        steps -= index;
                                        spanStart = previous.getStartIndex();
                                        index = previous.getChildCount() - 1;
                                        passed = previous.textLength - previous.getLineChars(index);
                                        span = previous;
                                    }
                                    while (index > 0) {
                                        index--;
                                        target--;
                                        passed -= span.getLineChars(target);
                                    }
                                    // The column is clamped to the target line's length, so moving
                                    // from column 7 onto a line of length 4 lands at offset 4 of
                                    // that line.
                                    int newPos = spanStart + passed + (span.getLineChars(target) < column ? span.getLineChars(target) : column);
                                    view.caret = newPos;
                                    // Same position: the cursor is restored and no move is
                                    // reported, without any repaint.
                                    if (newPos == oldCursorPos) {
                                        if (cursorShown) {
                                            cursor.restore();
                                        }
                                        moved = false;
                                    } else {
                                        // The anchor collapses onto the cursor, giving an empty
                                        // selection at the new spot until selectRange below runs.
                                        view.anchor = newPos;
                                        view.locateLine(newPos, lineInfo);
                                        // The whole viewport is repainted when scrolling moved it;
                                        // otherwise only the range between the old and new
                                        // positions is.
                                        if (view.adjustScroll(lineInfo)) {
                                            view.invalidate(view.bounds, null, null);
                                        } else {
                                            view.updateSelectionRange(oldCursorPos, oldAnchorPos, view.caret, view.anchor, null, null);
                                        }
                                        view.notifyChanged();
                                        if (cursorShown) {
                                            cursor.restore();
                                        }
                                        moved = true;
                                    }
                                } else {
                                    moved = false;
                                }
                            } else {
                                moved = false;
                            }
                            if (moved) {
                                // From the new line, accept a link or word at the cursor only if
                                // it starts somewhere other than the original selection, and keep
                                // stepping back otherwise.
                                do {
                                    moved = this.selectRange(view.caret);
                                    if (moved && view.getSelectionStart() != selectionStart) {
                                        break;
                                    }
                                    moved = view.moveLeft();
                                } while (moved);
                            }
                            // No new target was found, so the original selection is reselected at
                            // its start.
                            if (!moved) {
                                this.selectRange(selectionStart);
                            }
                        }
                        if (!moved) {
                            // With no target, Up scrolls by the key's repeat count, and the
                            // scroll's result becomes the return value.
                            moved = KeyHandler.scrollUpBy(event.getRepeatCount(), docView);
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        DocView view = this.articleView.getDocView();
                        if (view.getSelectionLength() == 0) {
                            DocView current = this.articleView.getDocView();
                            // Down mirrors Up, searching forwards from the first visible position.
                            current.setCaret(current.getVisibleOffset(), false);
                            do {
                                moved = current.moveRight();
                                if (!moved) {
                                    break;
                                }
                                moved = this.selectRange(current.caret);
                            } while (!moved);
                        } else {
                            int selectionStart = view.getSelectionStart();
                            view.setCaret(selectionStart, false);
                            LineInfo lineInfo = view.caretInfo;
                            Cursor2 cursor = view.cursor;
                            int oldCursorPos = view.caret;
                            int oldAnchorPos = view.anchor;
                            // At the document end there is no line below, so Down goes straight to
                            // the scroll fallback.
                            if (oldCursorPos != view.getLength()) {
                                boolean cursorShown = cursor.save();
                                LongRef offset = new LongRef();
                                InlineSpan span = view.rootBox == null ? null : view.rootBox.findLine(view.caret, offset);
                                if (span != null) {
                                    int spanStart = view.caret - (int) offset.value;
                                    int index = 0;
                                    int passed = 0;
                                    int column;
                                    // locate the line and column of the cursor inside the span
                                    while (true) {
                                        if (index >= span.getChildCount()) {
                                            column = 0;
                                            break;
                                        }
                                        if (offset.value < span.getLineChars(index)) {
                                            column = (int) offset.value;
                                            break;
                                        }
                                        offset.value -= span.getLineChars(index);
                                        passed += span.getLineChars(index);
                                        index++;
                                    }
                                    int steps = 1;
                                    // step forward into following non-empty spans while needed
                                    for (; index + steps >= span.getChildCount(); index = 0) {
                                        InlineSpan next;
                                        for (next = span.nextLine(); next != null && next.getChildCount() == 0; next = next.nextLine()) {
                                        }
                                        if (next == null) {
                                            // With no following span, steps is set so the walk
                                            // ends on the span's last line; it is 0 when the
                                            // cursor is already there.
                                            steps = span.getChildCount() - index - 1;
                                            break;
                                        }
                                        // Entering the next span uses count - index of the steps;
                                        // from index 1 of a two-line span this leaves 1 - 1 = 0,
                                        // landing on the next span's first line.
                                        steps -= span.getChildCount() - index;
                                        spanStart = next.getStartIndex();
                                        span = next;
                                        passed = 0;
                                    }
                                    while (steps > 0) {
                                        steps--;
                                        passed += span.getLineChars(index);
                                        index++;
                                    }
                                    // The same column clamp as for Up keeps the cursor inside the
                                    // target line.
                                    int newPos = spanStart + passed + (span.getLineChars(index) < column ? span.getLineChars(index) : column);
                                    view.caret = newPos;
                                    if (newPos == oldCursorPos) {
                                        if (cursorShown) {
                                            cursor.restore();
                                        }
                                        moved = false;
                                    } else {
                                        view.anchor = newPos;
                                        view.locateLine(newPos, lineInfo);
                                        if (view.adjustScroll(lineInfo)) {
                                            view.invalidate(view.bounds, null, null);
                                        } else {
                                            view.updateSelectionRange(oldCursorPos, oldAnchorPos, view.caret, view.anchor, null, null);
                                        }
                                        view.notifyChanged();
                                        if (cursorShown) {
                                            cursor.restore();
                                        }
                                        moved = true;
                                    }
                                } else {
                                    moved = false;
                                }
                            } else {
                                moved = false;
                            }
                            if (moved) {
                                do {
                                    moved = this.selectRange(view.caret);
                                    if (moved && view.getSelectionStart() != selectionStart) {
                                        break;
                                    }
                                    moved = view.moveRight();
                                } while (moved);
                            }
                            if (!moved) {
                                this.selectRange(selectionStart);
                            }
                        }
                        if (!moved) {
                            moved = KeyHandler.scrollDownBy(event.getRepeatCount(), docView);
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        DocView view = this.articleView.getDocView();
                        // Kept so the original selection can be restored if no earlier target
                        // exists.
                        int lastPos = view.getSelectionStart();
                        // With no selection, Left searches like Up but without a scroll fallback;
                        // failure returns false.
                        if (view.getSelectionLength() == 0) {
                            DocView current = this.articleView.getDocView();
                            current.setCaret(current.findVisibleOffset(), false);
                            do {
                                moved = current.moveLeft();
                                if (!moved) {
                                    break;
                                }
                                moved = this.selectRange(current.caret);
                            } while (!moved);
                            break;
                        }
                        // Stepping begins at the selection start, and moveLeft runs before
                        // each selectRange, so the first candidate lies before that start.
                        view.setCaret(view.getSelectionStart(), false);
                        do {
                            moved = view.moveLeft();
                            if (!moved) {
                                break;
                            }
                            moved = this.selectRange(view.caret);
                        } while (!moved);
                        if (!moved) {
                            this.selectRange(lastPos);
                        }
                        break;
                    }
                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        DocView view = this.articleView.getDocView();
                        int lastPos = view.getSelectionStart();
                        if (view.getSelectionLength() == 0) {
                            DocView current = this.articleView.getDocView();
                            current.setCaret(current.getVisibleOffset(), false);
                            do {
                                moved = current.moveRight();
                                if (!moved) {
                                    break;
                                }
                                moved = this.selectRange(current.caret);
                            } while (!moved);
                            break;
                        }
                        int selectionStart = view.getSelectionStart();
                        // Right starts at the selection end, for example 45 for a selection at 40
                        // of length 5, so the first candidate lies after the current selection.
                        view.setCaret(view.getSelectionLength() + selectionStart, false);
                        do {
                            moved = view.moveRight();
                            if (!moved) {
                                break;
                            }
                            moved = this.selectRange(view.caret);
                        } while (!moved);
                        // Nothing further right was found, so the previous selection is restored.
                        if (!moved) {
                            this.selectRange(lastPos);
                        }
                        break;
                    }
                    // Center leaves the switch through the label and reaches the same activation
                    // code as Enter.
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        break activate;
                    default: {
                        // Other keys are left unhandled, and false lets the caller process them.
                        this.articleView = null;
                        return false;
                    }
                }
                this.articleView = null;
                return moved;
            }
        }
        // Activation acts only on a non-empty selection; an empty selection returns false.
        if (docView.getSelectionLength() > 0) {
            Selection link = docView.getSelection(docView.getSelectionStart());
            // The link path is taken only when the link exactly covers the selection and has a
            // non-null target; a partial link or a plain word goes to the other branch.
            if (link != null && link.start == docView.getSelectionStart() && link.length == docView.getSelectionLength() && link.href != null) {
                // The word at the link start is sent together with the link target.
                String word = docView.getTextRange(link.start, link.length);
                ArticleView view = this.articleView;
                String target = link.href;
                DictionaryListener linkListener = view.linkListener;
                if (linkListener != null) {
                    linkListener.onSearchResult(target, word, null);
                }
            } else {
                // The selected text and its language are gathered for the word-selected
                // callback.
                String text = docView.getTextRange(docView.getSelectionStart(), docView.getSelectionLength());
                String language = docView.getAttributeAt(docView.getSelectionStart());
                ArticleView view = this.articleView;
                // A word selection is reported only in touch mode; otherwise nothing is sent,
                // though the key still counts as handled.
                if (view.touchMode) {
                    DictionaryListener linkListener = view.linkListener;
                    if (linkListener != null) {
                        linkListener.onWordSelected(text, language);
                    }
                }
            }
            // True even when no listener was set, because the selection was non-empty.
            moved = true;
            this.articleView = null;
            return moved;
        }
        moved = false;
        this.articleView = null;
        return moved;
    }

    /**
     * Selects the link at pos, or failing that the word at pos; returns false and leaves the
     * cursor as it was when neither exists. Needs articleView to be set.
     */
    public final boolean selectRange(int pos) {
        DocView docView = this.articleView.getDocView();
        Selection sel = docView.getSelection(pos);
        if (sel == null) {
            sel = docView.getWordSelection(pos);
            if (sel == null) {
                return false;
            }
        }
        // The cursor goes to the start, then to the end with the flag true, so the selection spans
        // the found range as getSelectionStart and getSelectionLength read it back.
        docView.setCaret(sel.start, false);
        docView.setCaret(sel.start + sel.length, true);
        return true;
    }

    /**
     * i is passed unchanged to the KeyHandler constructor.
     */
    public DefaultKeyHandler(int i) {
        super(i);
    }
}
