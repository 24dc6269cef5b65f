/*
 * Looks up the thumbnail file column for one media item through `ContentResolver`. Kind 0 searches
 * the image thumbnail table and any other kind the video thumbnail table. The item id is the last
 * path segment of the given uri, and it is bound to the `?` placeholder rather than spliced into
 * the selection.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class ThumbnailQuery {
    public static final String[] IMAGE_PROJECTION = {"_data"};
    public static final String[] VIDEO_PROJECTION = {"_data"};

    public final int kind;
    public final ContentResolver resolver;

    public ThumbnailQuery(ContentResolver resolver, int kind) {
        this.kind = kind;
        this.resolver = resolver;
    }

    /**
     * Both branches keep only rows with kind 1 and apply no sort order. The caller owns the
     * returned cursor and must close it. `ContentResolver.query` may return null.
     */
    public final Cursor queryThumbnail(Uri mediaUri) {
        switch (kind) {
            case 0: {
                String[] imageSearchClause = {mediaUri.getLastPathSegment()};
                Uri imageUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
                String imageSearchBy = "kind = 1 AND image_id = ?";
                return this.resolver.query(imageUri, IMAGE_PROJECTION, imageSearchBy, imageSearchClause, null);
            }
            default: {
                String[] videoSearchClause = {mediaUri.getLastPathSegment()};
                Uri videoUri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
                String videoSearchBy = "kind = 1 AND video_id = ?";
                return this.resolver.query(videoUri, VIDEO_PROJECTION, videoSearchBy, videoSearchClause, null);
            }
        }
    }
}
