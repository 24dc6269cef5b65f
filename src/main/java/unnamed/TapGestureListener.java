/*
 * Gesture listener whose kind says what counts as a tap: kind 1, the tap-to-translate bubble,
 * takes a single tap as its click, so that dragging the bubble does not open it.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final int kind;

    public TapGestureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return kind == 1;
    }
}
