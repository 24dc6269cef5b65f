/*
 * Static wrappers around Android ad-services and broadcast APIs; the prepare, release, reset and
 * clear hooks do nothing.
 */
package unnamed;

import android.adservices.common.AdData;
import android.adservices.common.AdSelectionSignals;
import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class AdCompat {

    public static void prepareAds() {
    }

    public static void releaseAds() {
    }

    public static AdData.Builder withMetadata(AdData.Builder b) {
        // Sets the ad metadata to a fixed JSON-like string flagging the ad as not real.
        return b.setMetadata("{'isRealAd': false}");
    }

    public static AdSelectionSignals emptySignals() {
        // Signals built from an empty JSON object.
        return AdSelectionSignals.fromString("{}");
    }

    public static BroadcastOptions withShareIdentity(BroadcastOptions o) {
        return o.setShareIdentityEnabled(true);
    }

    public static void resetSignals() {
    }

    public static void sendBroadcastWithOptions(Context c, Intent i, Bundle b) {
        // Sends with no receiver permission, passing the options bundle along.
        c.sendBroadcast(i, null, b);
    }

    public static void clearAds() {
    }
}
