/*
 * Static slot for a FirebaseAnalytics instance; it starts null.
 */
package unnamed;

import com.google.firebase.analytics.FirebaseAnalytics;

public abstract class FirebaseHolder {
    /**
     * FirebaseAnalytics instance if available.
     */
    public static FirebaseAnalytics analytics;

}
