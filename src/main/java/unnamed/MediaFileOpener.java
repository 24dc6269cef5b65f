/*
 * Opens the media item at the given content URI read-only through MediaStore;
 * FileNotFoundException is thrown when it cannot be opened.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

public abstract class MediaFileOpener {
    public static AssetFileDescriptor openMediaFile(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
        return MediaStore.openAssetFileDescriptor(contentResolver, uri, "r", null);
    }
}
