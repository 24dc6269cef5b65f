/*
 * Handles AdMob native ad results for a SmartAdBanner, like BannerAdListener does for the banner:
 * it acts only when the callback matches the banner's latest request and the banner is resumed. A
 * failure goes on to the next configured type through loadAd2; a loaded ad is shown in the
 * banner's native view.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.fenlerel.libs.msbase.ads.SmartAdBanner;

public final class NativeAdLoadListener extends AdListener implements NativeAd.OnNativeAdLoadedListener {
    public final SmartAdBanner banner;
    public final Context context;
    public final long adRequestId;

    public NativeAdLoadListener(SmartAdBanner banner, Context context, long adRequestId) {
        this.banner = banner;
        this.context = context;
        this.adRequestId = adRequestId;
    }

    private boolean isCurrent() {
        return banner.getState() == BannerState.Resumed && adRequestId == SmartAdBanner.getLastRequestTimeOf(banner);
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        if (isCurrent()) {
            banner.loadAd2(context, AdType.admob_n);
        }
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        if (!isCurrent() || banner.nativeAdView == null) {
            ad.destroy();
            return;
        }
        SmartAdBanner.setLastLoadedTypeOf(banner, AdType.admob_n);
        banner.hideAll();
        banner.nativeAdView.setNativeAd(ad);
        // destroy() releases the ad through nativeBanner.
        banner.nativeBanner = banner.nativeAdView;
        banner.nativeAdView.setVisibility(View.VISIBLE);
        banner.requestLayout();
    }
}
