/*
 * Callback contract for receiving a bitmap from a source and later releasing what it holds.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapCallback2 {
    void deliverBitmap(BitmapSource source, Bitmap toSet);

    void release();
}
