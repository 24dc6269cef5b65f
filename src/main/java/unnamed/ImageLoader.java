/*
 * Gives the picture an article's img node names (its src), or null while it is not at hand.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageLoader {
    Bitmap loadImage(String src);
}
