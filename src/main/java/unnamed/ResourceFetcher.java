/*
 * Supplies data to a callback in one of three modes chosen by kind. The meaning of source and
 * payload depends on that mode. In kind 0, a content Uri is resolved to a file path through its
 * _data column and delivered as a File. In kind 1, a byte array is delivered as a ByteBuffer or as
 * a stream, depending on the KeyHandler type. Any other kind decodes a data-URL string into a
 * stream. getDataClass must report the same type that loadData delivers for each kind, and cleanup
 * only has work to do in the data-URL mode.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ResourceFetcher implements DataFetcher {
    /**
     * Only the _data column is requested, and loadData reads it from the first row alone.
     */
    public static final String[] PROJECTION = { "_data" };
    /**
     * 0 means content Uri, 1 means byte array, and any other value means data URL. The String
     * constructor always uses 2.
     */
    public final int kind;
    /**
     * Kind 0 holds the Uri and kind 1 holds the KeyHandler. In other kinds it starts out null and
     * receives the decoded stream once loadData has run.
     */
    public Object payload;
    /**
     * Kind 0 holds the Context used for the query, kind 1 holds the byte array, and other kinds
     * hold the data-URL String.
     */
    public final Object source;

    /**
     * The NetworkUtils argument is not stored. Decoding later goes through the static
     * decodeDataUrl.
     */
    public ResourceFetcher(NetworkUtils networkUtils, String source) {
        this.kind = 2;
        this.source = source;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void cleanup() {
        int i = this.kind;
        switch (i) {
            case 0:
                return;
            case 1:
                return;
            default:
                try {
                    ((ByteArrayInputStream) this.payload).close();
                    return;
                } catch (IOException unused) {
                    return;
                }
        }
    }

    @Override
    public final Class getDataClass() {
        int i = this.kind;
        switch (i) {
            case 0:
                return File.class;
            case 1:
                // Type 25 must match the ByteBuffer branch in loadData. Every other type is
                // reported as InputStream.
                int i2 = ((KeyHandler) this.payload).type;
                switch (i2) {
                    case 25:
                        return ByteBuffer.class;
                    default:
                        return InputStream.class;
                }
            default:
                return InputStream.class;
        }
    }

    @Override
    public final DataSource2 getDataSource() {
        int i = this.kind;
        // Every kind reports LOCAL, whatever the value of kind.
        return DataSource2.LOCAL;
    }

    @Override
    public final void loadData(Priority priority, DataCallback dataCallback) {
        Object data;
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                ContentResolver contentResolver = ((Context) obj).getContentResolver();
                Uri uri = (Uri) this.payload;
                String[] strArr = PROJECTION;
                // A null cursor is treated like a query with no rows, so it leads to the failure
                // callback below.
                Cursor query = contentResolver.query(uri, strArr, null, null, null);
                String string = null;
                if (query != null) {
                    try {
                        if (query.moveToFirst()) {
                            int columnIndexOrThrow = query.getColumnIndexOrThrow("_data");
                            string = query.getString(columnIndexOrThrow);
                        }
                        query.close();
                    } catch (Throwable th) {
                        // The cursor is closed on both the normal path and the failing path. The
                        // original throwable is rethrown after the close.
                        query.close();
                        throw th;
                    }
                }
                // A missing row, a null path or an empty path is reported to the callback as
                // FileNotFoundException rather than thrown.
                if (TextUtils.isEmpty(string)) {
                    dataCallback.onLoadFailed(new FileNotFoundException("Failed to find file path for: " + ((Uri) this.payload)));
                    return;
                } else {
                    dataCallback.onDataReady(new File(string));
                    return;
                }
            case 1:
                byte[] bArr = (byte[]) obj;
                KeyHandler keyHandler = (KeyHandler) this.payload;
                int i3 = keyHandler.type;
                switch (i3) {
                    case 25:
                        // ByteBuffer.wrap shares the array rather than copying it. For example, a
                        // 10-byte array becomes a buffer with position 0 and limit 10.
                        data = ByteBuffer.wrap(bArr);
                        break;
                    default:
                        data = new ByteArrayInputStream(bArr);
                        break;
                }
                dataCallback.onDataReady(data);
                return;
            default:
                try {
                    InputStream decodeDataUrl = NetworkUtils.decodeDataUrl((String) obj);
                    // The stream is kept so that cleanup can close it later.
                    this.payload = decodeDataUrl;
                    dataCallback.onDataReady(decodeDataUrl);
                    return;
                } catch (IllegalArgumentException e) {
                    dataCallback.onLoadFailed(e);
                    return;
                }
        }
    }

    private final void onDestroy() {
    }

    private final void onStart() {
    }

    private final void onStop() {
    }

    private final void prepare() {
    }

    private final void release() {
    }

    /**
     * This is the general constructor. The caller must pair kind with matching source and payload
     * types, or the casts in loadData fail.
     */
    public ResourceFetcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.source = obj;
        this.payload = obj2;
    }
}
