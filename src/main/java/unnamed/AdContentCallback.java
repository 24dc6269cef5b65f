/*
 * Full-screen events of an app-open ad shown by an AppOpenAdManager. Kind 0, the only one the code
 * builds: once the ad is dismissed or fails to show, the manager drops it and clears the flag that
 * showAdIfAvailable set before showing, so a later return to the app can show a fresh ad.
 */
package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdContentCallback extends FullScreenContentCallback {
    public final AppOpenAdManager manager;
    public final int kind;

    public AdContentCallback(AppOpenAdManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        manager.isLoadingAd = false;
        manager.isDismissed = true;
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        manager.appOpenAd = null;
        manager.isLoadingAd = false;
    }
}
