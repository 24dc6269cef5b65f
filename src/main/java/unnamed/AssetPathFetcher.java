/*
 * Loads one named asset from an AssetManager, either as an AssetFileDescriptor (fetchType 0) or as
 * an InputStream (any other value). loadData opens it, keeps it in data and hands it to the
 * callback. cleanup later closes whatever was kept, and the source is always reported as LOCAL.
 */
package unnamed;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class AssetPathFetcher implements DataFetcher {
    /**
     * Fixed per instance, so getDataClass, loadData and cleanup always agree on which type data
     * holds.
     */
    public final int fetchType;
    public final AssetManager assetManager;
    public final String assetPath;
    /**
     * Null until a load succeeds; it still holds the resource after the callback so cleanup can
     * close it.
     */
    public Object data;

    public AssetPathFetcher(AssetManager assetManager, String assetPath, int type) {
        this.fetchType = type;
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public final void cleanup() {
        Object data = this.data;
        // Nothing is closed if loading never ran or failed.
        if (data != null) {
            try {
                switch (fetchType) {
                    case 0: {
                        AssetFileDescriptor descriptor = (AssetFileDescriptor) data;
                        descriptor.close();
                        break;
                    }
                    default: {
                        InputStream stream = (InputStream) data;
                        stream.close();
                        break;
                    }
                }
            }
            catch (IOException iOException) {}
        }
    }

    @Override
    public final Class getDataClass() {
        switch (fetchType) {
            case 0: {
                return AssetFileDescriptor.class;
            }
            default: {
                return InputStream.class;
            }
        }
    }

    @Override
    public final void cancel() {}

    @Override
    public final void loadData(Priority priority, DataCallback callback) {
        switch (fetchType) {
            case 0: {
                try {
                    AssetManager manager = this.assetManager;
                    String string = this.assetPath;
                    AssetFileDescriptor descriptor = manager.openFd(string);
                    // Stored before the callback so the resource can still be closed by cleanup.
                    this.data = descriptor;
                    callback.onDataReady(descriptor);
                }
                catch (IOException iOException) {
                    Log.isLoggable("AssetPathFetcher", 3);
                    // On failure data keeps its old value and the error reaches the caller only
                    // through onLoadFailed.
                    callback.onLoadFailed(iOException);
                }
                break;
            }
            default: {
                try {
                    AssetManager manager = this.assetManager;
                    String string = this.assetPath;
                    InputStream stream = manager.open(string);
                    this.data = stream;
                    callback.onDataReady(stream);
                }
                catch (IOException iOException) {
                    Log.isLoggable("AssetPathFetcher", 3);
                    callback.onLoadFailed(iOException);
                }
                break;
            }
        }
    }

    @Override
    public final DataSource2 getDataSource() {
        return DataSource2.LOCAL;
    }
}
