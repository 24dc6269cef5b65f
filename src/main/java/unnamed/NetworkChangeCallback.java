/*
 * For kind 0, logs each onAvailable and onLost with the network, then 3000 ms later runs a
 * DeferredAction2 on the owner, cast to NetworkRegistrar, with code 2 for available and 3 for
 * lost. Other kinds ignore both events.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.util.Log;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final Object owner;

    public NetworkChangeCallback(Object owner, int t) {
        kind = t;
        this.owner = owner;
    }

    @Override
    public final void onAvailable(Network network) {
        switch (kind) {
            case 0: {
                String message = "onAvailable network=" + network;
                Log.println(Log.INFO, "NetChangedReceiverLogs", message + "\n" + Log.getStackTraceString(null));
                // new Handler() binds to the Looper of the calling thread, so the callback thread
                // must have one or the constructor throws.
                new Handler().postDelayed(new DeferredAction2((NetworkRegistrar) owner, 2), 3000L);
                break;
            }
        }
    }

    @Override
    public final void onLost(Network network) {
        switch (kind) {
            case 0: {
                String message = "onLost network=" + network;
                Log.println(Log.INFO, "NetChangedReceiverLogs", message + "\n" + Log.getStackTraceString(null));
                new Handler().postDelayed(new DeferredAction2((NetworkRegistrar) owner, 3), 3000L);
                break;
            }
        }
    }
}
