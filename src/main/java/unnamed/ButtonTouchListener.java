/*
 * Lets the article's floating share button be dragged: once the finger moves past the touch
 * slop, the button follows it and the callback holds the pager still until the finger lifts. A
 * touch that does not move stays a click.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;

/**
 * Keeps the state of one gesture at a time (the raw down point, the button's translation at that
 * moment and a dragging flag), all reset on each ACTION_DOWN. Until a drag starts, every event
 * returns false so the view's own press and click handling still sees it. Once dragging, events
 * are consumed, and callback.setSwipeEnabled is set to true when the drag starts and to false when
 * it ends.
 */
public final class ButtonTouchListener implements View.OnTouchListener {
    public final Fragment fragment;
    public final View button;
    public final ProgressListener callback;
    private float downX;
    private float downY;
    private float startX;
    private float startY;
    private boolean dragging;

    public ButtonTouchListener(Fragment fragment, View button, ProgressListener callback) {
        this.fragment = fragment;
        this.button = button;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the button moves under the finger, and
                // view-relative ones would shift with each translation.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = button.getTranslationX();
                startY = button.getTranslationY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging) {
                    int slop = ViewConfiguration.get(button.getContext()).getScaledTouchSlop();
                    // Comparing squared distance with squared slop avoids a square root; with slop
                    // 8, a move of (5, 6) gives 61 < 64 and still counts as a tap.
                    if (dx * dx + dy * dy < slop * slop) {
                        return false;
                    }
                    dragging = true;
                    // The view has already seen the down event and may show as pressed, so that
                    // look is cleared when the drag begins.
                    button.setPressed(false);
                    callback.setSwipeEnabled(true);
                }
                // Offsets from the down point are added to the translation saved then, so the
                // button keeps the spot where it was grabbed under the finger.
                button.setTranslationX(startX + dx);
                button.setTranslationY(startY + dy);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    callback.setSwipeEnabled(false);
                    // Consuming the up event keeps the view from turning the end of a drag into a
                    // click.
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }
}
