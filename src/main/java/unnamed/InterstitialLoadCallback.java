/*
 * Passes the result of an interstitial load back to its manager and always stores the ad, or null
 * on failure. Any further action happens only while the manager's state is 3 or 5 and requestId
 * still equals lastRequestTime, so results from superseded requests change nothing else.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdManager manager;
    public final long requestId;

    public InterstitialLoadCallback(InterstitialAdManager manager, long requestId) {
        this.manager = manager;
        this.requestId = requestId;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        manager.interstitialAd = null;
        int state = manager.state;
        if (state == 3 || state == 5) {
            if (manager.lastRequestTime == requestId) {
                // A failed current request starts a new load for the same activity with argument
                // 1.
                manager.loadAd(manager.activity, 1);
            }
        }
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        manager.interstitialAd = ad;
        int state = manager.state;
        if (state == 3 || state == 5) {
            if (manager.lastRequestTime == requestId) {
                // Success moves state to 4 and resets attemptCount to 1.
                manager.state = 4;
                manager.attemptCount = 1;
            }
        }
    }
}
