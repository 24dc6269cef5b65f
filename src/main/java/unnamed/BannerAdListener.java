/*
 * Handles AdMob banner results for a SmartAdBanner, but acts only when the callback matches the
 * banner's latest request and the banner is resumed. A failure retries through loadAd2, and a
 * success shows the AdMob view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.fenlerel.libs.msbase.ads.SmartAdBanner;

public final class BannerAdListener extends AdListener {

    public final SmartAdBanner banner;
    public final Context context;
    /**
     * Compared with getLastRequestTimeOf(banner), so a callback for request 100 that arrives after
     * request 200 began is ignored.
     */
    public final long adRequestId;

    public BannerAdListener(SmartAdBanner banner, Context context, long adRequestId) {
        this.banner = banner;
        this.context = context;
        this.adRequestId = adRequestId;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        // Cleared first, so a failure never leaves the banner resumable, even when the callback is
        // stale.
        banner.resumable = false;
        if (banner.getState() == BannerState.Resumed && adRequestId == SmartAdBanner.getLastRequestTimeOf(banner)) {
            this.banner.loadAd2(context, AdType.admob);
        }
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        boolean valid = banner.getState() == BannerState.Resumed && adRequestId == SmartAdBanner.getLastRequestTimeOf(banner);
        if (valid) {
            SmartAdBanner.setLastLoadedTypeOf(this.banner, AdType.admob);
            // Other views are hidden so only the AdMob view shows.
            this.banner.hideAll();
            this.banner.resumable = true;
            if (this.banner.adView != null) {
                this.banner.adView.setVisibility(View.VISIBLE);
                this.banner.adView.resume();
                this.banner.requestLayout();
            }
        } else {
            this.banner.resumable = false;
        }
    }
}
