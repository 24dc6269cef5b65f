/*
 * Paints an anti-aliased oval that fills the drawable's bounds, which is a circle only when the
 * bounds are square. It reports 2 dp of padding on every side, and ignores alpha and color
 * filters.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

// Filled circle in a single color
public final class CircleDrawable extends Drawable {
   public final int color;

   public CircleDrawable(int color) {
      super();
      this.color = color;
   }

   @Override
   public final void draw(Canvas canvas) {
      // A new Paint is made on every draw call.
      Paint paint = new Paint();
      paint.setColor(this.color);
      paint.setAntiAlias(true);
      canvas.drawOval(new RectF(this.getBounds()), paint);
   }

   @Override
   public final int getOpacity() {
      // 0 is PixelFormat.UNKNOWN.
      return 0;
   }

   @Override
   public final boolean getPadding(Rect padding) {
      int inset = (int) LayoutUtils.dpToPx(2.0F);
      if (padding != null) {
         padding.set(inset, inset, inset, inset);
      }

      // Returns true even when padding is null and nothing is written.
      return true;
   }

   @Override
   public final void setAlpha(int alpha) {
   }

   @Override
   public final void setColorFilter(ColorFilter colorFilter) {
   }
}
