/*
 * The state of a two-finger zoom on an ArticleView: mid is the focal point, startDistance and
 * lastDistance the finger spread at the start and at the last step, state the view and its zoom
 * when the pinch began.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;

public final class PinchTracker {
    public PointF mid;
    public boolean active;
    public float startDistance;
    public float lastDistance;
    public PinchState state;

    /** Distance between the first two pointers of the event. */
    public static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
