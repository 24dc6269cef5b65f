/*
 * Tells whether the device has a connected network. Its callers gate on it what needs the
 * network: loading ads, opening a web page, the word-of-the-day and trial notifications (which
 * log "No_Internet" when it fails), article audio and previews that are not cached, and the
 * message shown when a purchase cannot start.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AdFreeChecker {
    private AdFreeChecker() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
