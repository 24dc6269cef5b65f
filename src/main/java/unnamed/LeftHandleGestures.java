/*
 * Handles gestures on an ArticleView outside text selection. A tap on a link hands the link's
 * target and text to the view's link listener; a long press selects the word under the finger,
 * shows the selection handles and tells the listener the word. A scroll scrolls the view.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenlerel.msdict.viewer.views.ArticleView;

public final class LeftHandleGestures extends GestureDetector.SimpleOnGestureListener {
    public final ArticleView view;

    public LeftHandleGestures(ArticleView view) {
        this.view = view;
    }

    /** The text offset under the event, or -1. */
    private int offsetAt(MotionEvent e) {
        DocView docView = this.view.docView;
        int x = (int) (e.getX() / this.view.zoom + 0.5) + docView.scroll.x;
        int y = (int) (e.getY() / this.view.zoom + 0.5) + docView.scroll.y;
        return this.view.offsetAt(x, y);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int offset = offsetAt(e);
        if (offset < 0) {
            return false;
        }
        DocView docView = this.view.docView;
        Selection link = docView.getSelection(offset);
        if (link == null || link.href == null || this.view.linkListener == null) {
            return false;
        }
        String word = docView.getTextRange(link.start, link.length);
        this.view.linkListener.onSearchResult(link.href, word, null);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int offset = offsetAt(e);
        if (offset < 0) {
            return;
        }
        ArticleView view = this.view;
        Selection word = view.docView.getWordSelection(offset);
        if (word == null) {
            return;
        }
        view.selection = word;
        view.mode = 1;
        if (view.leftHandle.getParent() == null) {
            view.addView(view.leftHandle);
        }
        if (view.rightHandle.getParent() == null) {
            view.addView(view.rightHandle);
        }
        view.leftHandleActive = true;
        view.rightHandleActive = true;
        view.updateHandles(word.start, word.start + word.length - 1);
        view.leftHandleActive = false;
        view.rightHandleActive = false;
        if (view.progressListener != null) {
            view.progressListener.setSwipeEnabled(true);
        }
        view.showPopup();
        if (view.linkListener != null) {
            view.linkListener.onWordSelected(view.getSelectedText(), view.getSelectedLanguage());
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        this.view.scrollBy((int) distanceX, (int) distanceY);
        return true;
    }
}
