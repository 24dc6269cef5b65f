/*
 * Fetcher with two behaviours chosen by kind. Kind 0 reads data as a File into a ByteBuffer; any
 * other kind hands data to the callback unchanged. Both report a local data source. cleanup and
 * cancel do nothing, so a started load runs to completion. The private lifecycle hooks are empty.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferFileFetcher implements DataFetcher {

    public final int kind;
    public final Object data;

    public ByteBufferFileFetcher(Object d, int i) {
        kind = i;
        data = d;
    }

    private void onStart() {}

    private void onStop() {}

    private void onRelease() {}

    private void onReset() {}

    @Override
    public DataSource2 getDataSource() {
        switch (kind) {
            case 0:
                return DataSource2.LOCAL;
            default:
                return DataSource2.LOCAL;
        }
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        switch (kind) {
            case 0:
                try {
                    // An IOException from reading the file goes to onLoadFailed; other exceptions
                    // propagate to the caller of loadData.
                    ByteBuffer buffer = ByteBufferUtils.fromFile((File) data);
                    callback.onDataReady(buffer);
                } catch (IOException e) {
                    Log.isLoggable("ByteBufferFileLoader", 3);
                    callback.onLoadFailed(e);
                }
                return;
            default:
                callback.onDataReady(data);
                return;
        }
    }

    @Override
    public void cleanup() {
        switch (kind) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public Class getDataClass() {
        switch (kind) {
            case 0:
                return ByteBuffer.class;
            default:
                // For kinds other than 0 the result is data's runtime class, so data must be
                // non-null here.
                return data.getClass();
        }

    }

    @Override
    public void cancel() {
        switch (kind) {
            case 0:
                return;
            default:
                return;
        }
    }

}
