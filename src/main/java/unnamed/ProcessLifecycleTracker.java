/*
 * Watches the whole process through ProcessLifecycleOwner for the app-open ad. When the last
 * activity stops, it posts its runnable; when that runs and no activity has started again, the
 * app counts as in the background. The next start after that asks the ad manager to show an ad.
 */
package unnamed;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ProcessLifecycleTracker implements LifecycleEventObserver {
    public Handler handler;
    /**
     * Posted on stop; MSDictApp makes it a CaseRunnable of kind 3 that calls checkBackground.
     */
    public Runnable runnable;
    public boolean activityStarted;
    public boolean activityPaused;
    public boolean inBackground;
    public AppOpenAdManager adManager;

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            onStart();
        } else if (event == Lifecycle.Event.ON_STOP) {
            onStop();
        }
    }

    private void onStart() {
        activityStarted = true;
        activityPaused = false;
        handler.removeCallbacks(runnable);
        if (inBackground) {
            inBackground = false;
            if (adManager != null) {
                adManager.showAdIfAvailable();
            }
        }
    }

    private void onStop() {
        activityPaused = true;
        handler.post(runnable);
    }

    /**
     * Marks the app as in the background when it stopped and has not started again.
     */
    public final void checkBackground() {
        if (activityStarted && activityPaused) {
            activityStarted = false;
            inBackground = true;
        }
    }
}
