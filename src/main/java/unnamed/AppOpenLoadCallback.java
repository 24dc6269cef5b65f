/*
 * Callback for an app-open ad load that reports back to its AppOpenAdManager. Both outcomes clear
 * shouldShowOnResume. On success it stores the ad and its load time in epoch milliseconds, then
 * lets a pending show request go ahead.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdManager owner;

    public AppOpenLoadCallback(final AppOpenAdManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(final LoadAdError error) {
        this.owner.shouldShowOnResume = false;
        super.onAdFailedToLoad(error);
    }

    @Override
    public final void onAdLoaded(final AppOpenAd ad) {
        super.onAdLoaded(ad);
        this.owner.shouldShowOnResume = false;
        this.owner.appOpenAd = ad;
        this.owner.loadTime = (new Date()).getTime();
        // A show request that is missing or already dismissed gets no action. A ready one runs at
        // once. Otherwise it is marked pending so it can run later.
        if (this.owner.showCallback == null || this.owner.showCallback.dismissed) {
            return;
        }
        if (this.owner.showCallback.ready) {
            this.owner.showCallback.callback.run();
        } else {
            this.owner.showCallback.pending = true;
        }
    }
}
