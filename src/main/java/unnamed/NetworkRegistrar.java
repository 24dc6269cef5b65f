/*
 * Follows the device's connectivity for the app, once per process (instance). AssetCopyTask
 * registers its callback with the ConnectivityManager; the callback's events, and the lifecycle
 * observers that DeferredAction2 adds, make it refresh activeNetwork and report the state through
 * notifyState, which records it in connected and logs each change.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

public final class NetworkRegistrar {
    /**
     * The one registrar of the process; set before its callback is registered, so a failed
     * registration is not tried again.
     */
    public static NetworkRegistrar instance;

    public final NetworkChangeCallback callback = new NetworkChangeCallback(this, 0);
    /**
     * The active network as of the last refresh, or null when there is none.
     */
    public Network activeNetwork;
    /**
     * The last state reported through notifyState.
     */
    public boolean connected;

    public final void refresh() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.dictApp.getSystemService("connectivity");
        activeNetwork = manager == null ? null : manager.getActiveNetwork();
    }

    public static void notifyState(NetworkRegistrar registrar, boolean connected) {
        if (registrar.connected != connected) {
            Log.println(Log.INFO, "NetChangedReceiverLogs",
                    (connected ? "connected" : "disconnected") + "\n" + Log.getStackTraceString(null));
        }
        registrar.connected = connected;
    }
}
