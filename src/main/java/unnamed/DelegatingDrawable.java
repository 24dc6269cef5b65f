/*
 * Drawable that forwards drawing, sizing, opacity, alpha, filters and bounds to a replaceable
 * delegate. While delegate is null it acts as an empty drawable. Bounds and invalidation are
 * applied to both this drawable and the delegate, so both agree. mutate mutates the delegate at
 * most once, guarded by mutated.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class DelegatingDrawable extends Drawable {
    /**
     * Becomes true once mutate has mutated the delegate, and stays true.
     */
    public boolean mutated;
    public Drawable delegate;

    public DelegatingDrawable(Drawable d) {
        super();
        delegate = d;
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable d = this.delegate;
        if (d != null) {
            d.draw(canvas);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        Drawable d = delegate;
        if (d != null) {
            return d.getIntrinsicHeight();
        }
        // -1 is the Drawable convention for having no intrinsic size, returned while there is no
        // delegate.
        return -1;
    }

    @Override
    public int getIntrinsicWidth() {
        Drawable d = delegate;
        if (d != null) {
            return d.getIntrinsicWidth();
        }
        return -1;
    }

    @Override
    public int getOpacity() {
        Drawable d = delegate;
        if (d != null) {
            return d.getOpacity();
        }
        // -2 is PixelFormat.TRANSPARENT, which matches drawing nothing while there is no delegate.
        return -2;
    }

    @Override
    public void invalidateSelf() {
        // This drawable is invalidated first, then the delegate.
        super.invalidateSelf();
        Drawable d = delegate;
        if (d != null) {
            d.invalidateSelf();
        }
    }

    @Override
    public Drawable mutate() {
        Drawable d = delegate;
        if (d != null && !mutated) {
            // The delegate is mutated only when super.mutate returns this. The mutated flag stops
            // later calls from repeating it.
            if (super.mutate() == this) {
                d.mutate();
                mutated = true;
            }
        }
        return this;
    }

    /**
     * Alpha, colour filter, dither and bitmap filtering are passed only to the delegate and not
     * kept here. With a null delegate, the setting is dropped.
     */
    @Override
    public void setAlpha(int i) {
        Drawable d = delegate;
        if (d != null) {
            d.setAlpha(i);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Bounds are stored on this drawable so getBounds reflects them, then copied to the
        // delegate.
        super.setBounds(left, top, right, bottom);
        Drawable d = delegate;
        if (d != null) {
            d.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        Drawable d = delegate;
        if (d != null) {
            d.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setDither(boolean b) {
        Drawable d = delegate;
        if (d != null) {
            d.setDither(b);
        }
    }

    @Override
    public void setFilterBitmap(boolean b) {
        Drawable d = delegate;
        if (d != null) {
            d.setFilterBitmap(b);
        }
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        Drawable d = delegate;
        if (d != null) {
            d.setBounds(bounds);
        }
    }
}
