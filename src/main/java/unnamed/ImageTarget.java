/*
 * Contract for an image-load destination: it stores its request, reports its size through a
 * removable SizeCallback, and receives start, ready, failure and clear callbacks.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageTarget extends LifecycleAwareListener {
    ImageRequest2 getRequest();

    void getSize(SizeCallback sizeCallback);

    void onLoadCleared(Drawable drawable);

    void onLoadFailed(Drawable drawable);

    void onLoadStarted(Drawable drawable);

    void onResourceReady(Object resource, ImagePrefetcher imagePrefetcher);

    void removeCallback(SizeCallback sizeCallback);

    void setRequest(ImageRequest2 imageRequest2);
}
