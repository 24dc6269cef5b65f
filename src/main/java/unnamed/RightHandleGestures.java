/*
 * Handles gestures on an ArticleView for text selection. A single tap outside both handles clears
 * the selection. A scroll either drags whichever selection handles are active or scrolls the view.
 * Every callback returns false.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.fenlerel.msdict.viewer.views.ArticleView;

public final class RightHandleGestures implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    public final ArticleView view;

    public RightHandleGestures(ArticleView view) {
        this.view = view;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {}

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        ArticleView view = this.view;
        // A tap landing on either handle keeps the selection.
        if (!ArticleView.isTouchOnHandle(view, view.leftHandle, e) && !ArticleView.isTouchOnHandle(view, view.rightHandle, e)) {
            view.clearSelection();
        }

        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float x = e2.getX();
        ArticleView view = this.view;
        // Convert the touch point to page coordinates.
        int pageX = (int) (x / view.zoom + 0.5) + view.docView.scroll.x;
        int pageY = (int) (e2.getY() / view.zoom + 0.5) + view.docView.scroll.y;
        // -1 marks a handle that is not being dragged.
        int rightOffset = -1;
        int leftOffset;
        // The left handle's hit point moves half its width toward the text: +20 for a 40-pixel
        // handle left to right, -20 right to left.
        if (view.leftHandleActive) {
            boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            View leftHandle = view.leftHandle;
            if (rtl) {
                pageX -= leftHandle.getWidth() / 2;
            }
            else {
                pageX = leftHandle.getWidth() / 2 + pageX;
            }
            leftOffset = view.offsetAt(pageX, pageY);
        }
        else {
            leftOffset = -1;
        }
        if (view.rightHandleActive) {
            boolean rtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            View rightHandle = view.rightHandle;
            // The right handle moves the opposite way from the left one.
            rightOffset = view.offsetAt(rtl ? rightHandle.getWidth() / 2 + pageX : pageX - rightHandle.getWidth() / 2, pageY);
        }
        // With no active handle, the view scrolls by the truncated distance, but only when no
        // touch is active.
        if (!view.leftHandleActive && !view.rightHandleActive) {
            if (!view.touchActive) {
                view.scrollBy((int) distanceX, (int) distanceY);
            }
        }
        else {
            // An inactive handle passes -1 with the other handle's offset.
            view.updateHandles(leftOffset, rightOffset);
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {}

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
