/*
 * Two roles, chosen by kind. Kinds 0-3: where a point of an article falls: the text node under it
 * and the char offset in that node, with the point itself. Kind 4: the picture source of an
 * article view that shows a dictionary's own pages (DictionaryInfoFragment): an img src names a
 * file of the app's assets; pictures wider than maxWidth are scaled down to it, keeping their
 * shape, and drawn from their bytes at the place the view gives. Kind 5: a bitmap with its
 * rotation in degrees, shown by the image cropper's ImageViewTouchBase.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import okio.Segment;

import java.io.IOException;
import java.io.InputStream;

public final class HitTestResult implements ImageLoader, ImageDrawer {
    public final int kind;
    public HtmlNode node;
    public int offset;
    public int x;
    public int y;
    public Context context;
    public int maxWidth;
    public Bitmap bitmap;
    public int rotation;

    public HitTestResult(int kind, boolean flag) {
        this.kind = kind;
    }

    public HitTestResult(int kind) {
        this.kind = kind;
    }

    /** bitmap, scaled down to maxWidth when it is wider (maxWidth 0: no limit). */
    public final Bitmap fit(Bitmap bitmap) {
        if (bitmap == null || maxWidth <= 0 || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
    }

    @Override
    public final Bitmap loadImage(String src) {
        if (context == null || src == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(src)) {
            return fit(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public final void drawSegment(Canvas canvas, Paint paint, int left, int top, Segment segment) {
        Bitmap bitmap = fit(BitmapFactory.decodeByteArray(segment.data, segment.pos, segment.limit - segment.pos));
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, left, top, paint);
        }
    }
}
