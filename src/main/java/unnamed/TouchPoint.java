/*
 * Plain holder pairing a pointer id with its position.
 */
package unnamed;

import android.graphics.PointF;

public final class TouchPoint {
    public int pointerId;
    public PointF position;
}
