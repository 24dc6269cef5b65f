/*
 * Opens a content URI through a subclass-supplied opener, hands the result to the callback, and
 * remembers it so release can close it later. A FileNotFoundException goes to onFailed, and the
 * source is always reported as LOCAL.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class LocalUriFetcher implements DataFetcher {
    public final ContentResolver contentResolver;
    public Object data;
    public final boolean keepOpen;
    public final Uri uri;

    public abstract void closeResource(Object data) throws IOException;

    public abstract Object openStream(ContentResolver contentResolver, Uri uri) throws FileNotFoundException;

    public LocalUriFetcher(ContentResolver contentResolver, Uri uri, boolean keepOpen) {
        this.contentResolver = contentResolver;
        this.uri = uri;
        this.keepOpen = keepOpen;
    }

    @Override
    public final void load(Priority priority, DataCallback callback) {
        try {
            Object openStream = openStream(this.contentResolver, this.uri);
            // Stored before the callback runs, so release can close it even if the callback
            // triggers release.
            this.data = openStream;
            callback.onReady(openStream);
        } catch (FileNotFoundException e) {
            Log.isLoggable("LocalUriFetcher", 3);
            callback.onFailed(e);
        }
    }

    @Override
    public final void release() {
        Object obj = this.data;
        // data stays null when load failed or never ran, so nothing is closed then.
        if (obj != null) {
            try {
                closeResource(obj);
            } catch (IOException e) {
                // Failures while closing are ignored
            }
        }
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final DataSource2 getSource() {
        return DataSource2.LOCAL;
    }
}
