/*
 * Decoder for one resource class chosen by type: 0 for a File, 1 for a Bitmap, and any other value
 * for a Drawable. canDecode accepts every object after casting it, so an object of the wrong class
 * ends in a ClassCastException rather than a false result.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class MultiTypeDecoder implements ObjectDecoder {
    public final int type;

    public MultiTypeDecoder(int i) {
        this.type = i;
    }

    @Override
    public final boolean canDecode(Object obj, DecodeOptions options) {
        switch (this.type) {
            case 0:
                File file = (File) obj;
                return true;
            case 1:
                Bitmap bitmap = (Bitmap) obj;
                return true;
            default:
                Drawable drawable = (Drawable) obj;
                return true;
        }
    }

    @Override
    public final DecodedResource decode(Object obj, int width, int height, DecodeOptions options) {
        switch (this.type) {
            case 0:
                File file = (File) obj;
                return new SimpleResource(file);
            case 1:
                Bitmap bitmap = (Bitmap) obj;
                return new SimpleResource(bitmap, 3);
            default:
                Drawable drawable = (Drawable) obj;
                if (drawable != null) {
                    return new DrawableHolder(drawable, 1);
                }
                // A null Drawable gives no resource, while File and Bitmap inputs are wrapped in
                // SimpleResource without a null check.
                return null;
        }
    }
}
