/*
 * Contract for drawing one Segment onto a Canvas at left, top with paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import okio.Segment;

public interface ImageDrawer {
    public void drawSegment(Canvas canvas, Paint paint, int left, int top, Segment segment);
}
