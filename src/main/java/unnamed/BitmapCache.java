/*
 * An LruCache whose entries are weighed by bitmap allocation size in whole units of 1024 bytes.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache {
  @Override
  public final int sizeOf(Object key, Object value) {
    String key2 = (String) key;
    int bitmapByteCount = ((Bitmap) value).getAllocationByteCount() / 1024;
    // Bitmaps under 1024 bytes round down to 0, so they count as 1 and every entry still has
    // weight.
    int i = bitmapByteCount != 0 ? bitmapByteCount : 1;
    return i;
  }

  public BitmapCache(int size) {
    super(size);
  }
}
