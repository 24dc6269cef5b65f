/*
 * Tracks the foreground Activity through lifecycle callbacks and shows a preloaded app-open ad on
 * it while the ad is fresh. currentActivity follows started and resumed activities and is cleared
 * on any destroy.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {

    public AppOpenAd appOpenAd;
    public AppOpenLoadCallback loadCallback;
    public AdShowCallback showCallback;
    public Activity currentActivity;
    public long loadTime;
    public boolean isLoadingAd;
    public boolean shouldShowOnResume;
    public boolean isShowingAd;
    /**
     * Set when the shown ad has been dismissed; MSDictApp starts it false.
     */
    public boolean isDismissed;
    /**
     * The process-lifecycle tracker that asks this manager to show an ad when the app comes back
     * to the foreground; MSDictApp links the two.
     */
    public ProcessLifecycleTracker lifecycleTracker;

    public final boolean isAdAvailable() {
        // An ad counts as fresh for four hours after loadTime: 4 * 3600000 ms is 14,400,000 ms.
        return appOpenAd != null && (new Date().getTime() - loadTime) < 4 * 3600000;
    }

    /**
     * Asks for an ad for an unpaid user while none is held or on its way (shouldShowOnResume marks
     * a load in flight until its AppOpenLoadCallback answers), under the dictionary's AdMob unit id.
     */
    public final void loadAd(Context context) {
        if (shouldShowOnResume || isAdAvailable() || !MSDictApp.isAdSupported(context)) {
            return;
        }
        shouldShowOnResume = true;
        loadCallback = new AppOpenLoadCallback(this);
        MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(context).state;
        engine.loadDictionaryList();
        AppOpenAd.load(context, engine.adUnitId, new AdRequest.Builder().build(), loadCallback);
    }

    public final void showAdIfAvailable() {
        // Returns without showing while shouldShowOnResume is set or no fresh ad is held.
        if (shouldShowOnResume || !isAdAvailable()) {
            return;
        }

        isLoadingAd = true;
        // Fullscreen content events go to a kind-0 AdContentCallback bound to this manager.
        AdContentCallback callback = new AdContentCallback(this, 0);

        AppOpenAd appOpenAd = this.appOpenAd;
        Activity activity = currentActivity;
        appOpenAd.show(activity);

        appOpenAd.setFullScreenContentCallback(callback);
        return;
    }

    @Override
    public final void onActivityCreated(Activity activity,Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity,Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
