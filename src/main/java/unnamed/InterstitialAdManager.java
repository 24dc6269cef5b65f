/*
 * Requests interstitial ads through the Google Mobile Ads Ad Manager API, walking an ordered list
 * of network names. loadAd either reschedules retryTask on handler after 30 seconds, moves to the
 * network after the given one, or starts a load. The load's InterstitialLoadCallback gets this
 * manager and the request's start time. loadStartedAt, lastRequestTime and state record the latest
 * request.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.fenlerel.msdict.viewer.MainActivity;

public final class InterstitialAdManager {
    public MainActivity activity;
    public InterstitialAd interstitialAd;
    public String[] adNetworks;
    public String adUnitId;
    public long lastRequestTime;
    public long loadStartedAt;
    public int attemptCount;
    public int state;
    public MainActivity currentActivity;
    public Handler handler;
    public TaskRunnable retryTask;

    /**
     * Network codes: 1 admob, 2 facebook, 3 admost, 4 none; code 0 skips the move to a next
     * network.
     */
    public final void loadAd(MainActivity activity, int network) {
        TaskRunnable taskRunnable = this.retryTask;
        Handler handler = this.handler;
        if (activity == null) {
            return;
        }
        String[] networks = this.adNetworks;
        int lastNetwork;
        if (networks != null && networks.length > 0) {
            try {
                lastNetwork = CommonUtils.interstitialTypeOf(networks[networks.length - 1]);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                lastNetwork = 0;
            }
        } else {
            lastNetwork = 0;
        }
        // When the given network is already the last configured one, or both are 0 after a parse
        // error, nothing is requested and retryTask runs again in 30 seconds.
        if (network == lastNetwork) {
            handler.postDelayed(taskRunnable, 30000L);
            return;
        }
        if (AdFreeChecker.isConnected(activity)) {
            int attempt = 0;
            boolean found = false;
            // Falls back to the next configured network, up to three times
            while (attempt < 3) {
                // Each pass moves to the network named after the current one. A name not in the
                // list (index -1) restarts at the first entry, and the last entry gives 4. For
                // example, with ["facebook", "admob"], code 2 moves to admob's code.
                if (this.adNetworks != null && network != 0) {
                    int index = 0;
                    while (true) {
                        String[] current = this.adNetworks;
                        if (index >= current.length) {
                            index = -1;
                            break;
                        }
                        String name;
                        if (network == 1) {
                            name = "admob";
                        } else if (network == 2) {
                            name = "facebook";
                        } else if (network == 3) {
                            name = "admost";
                        } else if (network == 4) {
                            name = "none";
                        } else {
                            throw null;
                        }
                        if (name.equals(current[index])) {
                            break;
                        }
                        index++;
                    }
                    String[] current = this.adNetworks;
                    if (index < current.length - 1) {
                        try {
                            network = CommonUtils.interstitialTypeOf(current[index + 1]);
                        } catch (IllegalArgumentException e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        network = 4;
                    }
                }
                // A pass succeeds when StringFormatter.ordinalOf gives 0 for the network and an ad
                // unit id is set.
                if (StringFormatter.ordinalOf(network) == 0 && this.adUnitId != null) {
                    found = true;
                }
                if (found) {
                    break;
                }
                attempt++;
            }
            // After three failed passes the check uses 4 instead of the last network.
            if (StringFormatter.ordinalOf(found ? network : 4) != 0) {
                return;
            }
            boolean neverLoaded = this.loadStartedAt == -1;
            // A new load starts when none has started before (-1), the last one started over 5
            // seconds ago, or state is 5. Otherwise the running request stands, but state still
            // becomes 3.
            if (neverLoaded || (!neverLoaded && System.currentTimeMillis() - this.loadStartedAt > 5000) || this.state == 5) {
                this.loadStartedAt = System.currentTimeMillis();
                this.lastRequestTime = this.loadStartedAt;
                AdManagerAdRequest build = new AdManagerAdRequest.Builder().build();
                InterstitialAd.load(activity, this.adUnitId, build, new InterstitialLoadCallback(this, this.loadStartedAt));
            }
            this.state = 3;
            return;
        }
        handler.postDelayed(taskRunnable, 30000L);
    }
}
