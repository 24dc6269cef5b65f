/*
 * The account session of the app: start-up takes the current account controller from the
 * provider, and when MS-Connect is enabled starts it for the activity.
 */
package unnamed;

import android.app.Activity;

import javax.inject.Provider;

public final class AppSession {
    public final Provider<AppController> provider;
    public AppController current;
    public boolean pending;

    public AppSession(Provider<AppController> provider) {
        this.provider = provider;
    }

    public void start(Activity activity, boolean force) {
        if (current == null || force) {
            current = provider.get();
        }
        current.init();
    }
}
