/*
 * Runs a bitmap transformation on a drawable resource. The drawable is drawn into a bitmap from
 * Glide's pool, the wrapped transformation runs on that bitmap, and a changed result is wrapped
 * back as a drawable. Equality, hash code and cache digest all come from the wrapped
 * transformation, so wrappers around equal delegates give the same cache key.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.security.MessageDigest;

public final class TransformationWrapper implements ResourceTransformation {
    public final ResourceTransformation delegate;

    public TransformationWrapper(ResourceTransformation delegate) {
        this.delegate = delegate;
    }

    @Override
    public final ResourceHandle transform(Context context, ResourceHandle resource, int width, int height) {
        com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get(context);
        BitmapStore bitmapPool = glide.bitmapPool;
        Drawable drawable = (Drawable) resource.get();
        LazyBitmapResource converted = ResourceUtils.toBitmapResource(bitmapPool, drawable, width, height);
        if (converted == null) {
            WindowInsetsCompatHelper.fail("Unable to convert ", drawable, " to a Bitmap");
            return null;
        }
        ResourceHandle result = this.delegate.transform(context, converted, width, height);
        // If the delegate returns the converted bitmap itself, nothing changed. That intermediate
        // is recycled and the original drawable resource is returned.
        if (!result.equals(converted)) {
            return new LazyBitmapResource(context.getResources(), result);
        }
        result.recycle();
        return resource;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        this.delegate.updateDigest(messageDigest);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TransformationWrapper) {
            return this.delegate.equals(((TransformationWrapper) obj).delegate);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }
}
