/*
 * Hands a loaded bitmap to its listener, and records load failures in BitmapLoader.failedLoads
 * under the cache key, except NoConnectionError, which is not recorded.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.NoConnectionError;

public final class BitmapCallback extends RequestCallback {
    public final String cacheKey;
    public final BitmapListener target;

    public BitmapCallback(String cacheKey, BitmapListener target) {
        super(true);
        this.cacheKey = cacheKey;
        this.target = target;
    }

    @Override
    public final void onError(Exception ex) {
        if (!(ex instanceof NoConnectionError))
            BitmapLoader.failedLoads.put(cacheKey, ex);
    }

    @Override
    public final void onSuccess(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // A null result is dropped without notifying the listener.
        if (bitmap != null)
            target.onBitmapLoaded(bitmap);
    }
}
