/*
 * Tells bookmarked web links from dictionary urls ("<dictionary>?<query>"): a web link has an
 * http or https scheme and is opened outside the dictionary (MainActivity.openDirectLink).
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

public final class LinkUtils {
    public static boolean isDirectLink(Context context, String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
