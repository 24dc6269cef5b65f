/*
 * A KeyHandler subclass whose bitmap callback ignores delivered bitmaps; the int is simply passed
 * to the superclass.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapTarget extends KeyHandler {
    @Override
    public final void onResourceBitmap(Bitmap bitmap) {
    }

    public BitmapTarget(int i) {
        super(i);
    }
}
