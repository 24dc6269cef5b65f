/*
 * Draws its bitmap centred and scaled to cover its whole bounds while keeping the bitmap's aspect
 * ratio. The bitmap is drawn filtered, anti-aliased and at alpha 143 of 255, over a fill of the
 * whole canvas.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import androidx.core.view.ViewCompat;

public final class CenteredBitmapDrawable extends BitmapDrawable {
    @Override
    public final void draw(Canvas canvas) {
        float f;
        float f2;
        Bitmap bitmap = getBitmap();
        float width = (float) getBounds().width();
        float height = (float) getBounds().height();
        // A bitmap wider than the bounds in aspect is fitted to the bounds' height and overflows
        // sideways; otherwise it is fitted to the width. For example, a 200x100 bitmap in 100x100
        // bounds gives f = 100 and f2 = 200, so the destination spans from centerX - 100 to
        // centerX + 100.
        if (((float) bitmap.getWidth()) / ((float) bitmap.getHeight()) > width / height) {
            f2 = (((float) bitmap.getWidth()) * height) / ((float) bitmap.getHeight());
            f = height;
        } else {
            f = (width * ((float) bitmap.getHeight())) / ((float) bitmap.getWidth());
            f2 = width;
        }
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(((float) getBounds().centerX()) - (f2 / 2.0f), ((float) getBounds().centerY()) - (f / 2.0f), ((float) getBounds().centerX()) + (f2 / 2.0f), ((float) getBounds().centerY()) + (f / 2.0f));
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setAlpha(143);
        // MEASURED_STATE_MASK is 0xFF000000, so the canvas is filled with opaque black before the
        // semi-transparent bitmap is drawn.
        canvas.drawColor(ViewCompat.MEASURED_STATE_MASK);
        canvas.drawBitmap(getBitmap(), rect, rectF, paint);
    }

    @Override
    public final int getIntrinsicHeight() {
        // -1 reports no intrinsic size, so the drawable takes whatever bounds it is given.
        return -1;
    }

    @Override
    public final int getIntrinsicWidth() {
        return -1;
    }

    public CenteredBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
