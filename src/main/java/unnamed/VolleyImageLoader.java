/*
 * Gets a bitmap for the key in threadName through the cache callback: memory first, then disk, and
 * only then a Volley ImageRequest for url. scheduler serves as the cache's key handler. Both a
 * cached hit and a download go through deliverBitmap, which writes the bitmap to disk, prefers the
 * memory copy and passes the result to the handler.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.io.IOException;

public final class VolleyImageLoader extends BackgroundThread implements Response.Listener, Response.ErrorListener {
	
	public String url;

	public VolleyImageLoader(String url, ExecutionConfig executor, Callback cache) {
		super(url, executor, cache);
		this.url = url;
	}

	@Override
	public final void execute() {
		KeyHandler keySerializer = scheduler;
		Callback cache = listener;
		String key = threadName;
		Bitmap readCache = cache.getFromMemory(key, keySerializer);

		if (readCache == null && key != null) {
			try {
				readCache = cache.loadFromDisk(key);
			} catch (IOException io) {
				Preconditions3.logException(io);
			}
			// A disk hit is put into memory and read back, and the memory instance is used when
			// one comes back.
			if (readCache != null) {
				cache.putInMemory(key, readCache, keySerializer);
				Bitmap cached = cache.getFromMemory(key, keySerializer);
				if (cached != null) {
					readCache = cached;
				} else {
					Callback.recycle(readCache);
					readCache = null;
				}
			}
		}
		if (readCache != null) {
			deliverBitmap(readCache);
		} else {
			RequestQueue queue = RequestQueueSingleton.getInstance().createRequestQueue();
			// Asks for at most 500 by 500 pixels, center-cropped, in ARGB_8888, with Volley's own
			// cache turned off. This object is both the success and the error listener, and the
			// key is the request's tag.
			ImageRequest imageRequest = new ImageRequest(url, this, 500, 500, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, this);
			imageRequest.setShouldCache(false);
			imageRequest.setTag(key);
			queue.add(imageRequest);
		}
	}

	@Override
	public final void onErrorResponse(VolleyError errorResource) {
		ResultCallback res = handler;
		// errors are reported through the main thread handler
		if (res != null && res.active) {
			AppHandlers.mainHandler.post(new DelegatingRunnable(8, res, errorResource));
		}
	}

	@Override
	public final void onResponse(Object response) {
		deliverBitmap((Bitmap) response);
	}

	/**
	 * A null bitmap skips all cache writes and reaches the handler as null. A failed disk write is
	 * printed, and delivery still goes on.
	 */
	public final void deliverBitmap(Bitmap bmp) {
		String key = threadName;
		KeyHandler handler2 = scheduler;
		Callback cache = listener;
		if (bmp != null) {
			try {
				cache.writeToDisk(key, bmp, handler2);
			} catch (IOException ex) {
				ex.printStackTrace();
			}

			Bitmap memoryWrite = cache.getFromMemory(key, handler2);

			if (memoryWrite == null) {
				handler2.getClass();
				Callback.recycle(bmp);
				bmp = null;
			} else {
				bmp = memoryWrite;
			}
		} else {
			bmp = null;
		}

		ResultCallback handler = this.handler;
		if (handler != null) {
			handler.onResult(bmp);
		}
	}
}
