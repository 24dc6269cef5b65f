/*
 * The app's analytics tracker: events go to Firebase Analytics.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseTracker {
    public FirebaseAnalytics analytics;

    /**
     * Logs the event; a non-null param goes with it under the key "param".
     */
    public void trackEvent(Context context, String name, String param) {
        Bundle params = null;
        if (param != null) {
            params = new Bundle();
            params.putString("param", param);
        }
        analytics.logEvent(name, params);
    }
}
