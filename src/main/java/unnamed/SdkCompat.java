/*
 * Static wrappers around newer Android platform calls: SDK extension versions, building route
 * discovery preferences, and the suggested binder IPC size.
 */
package unnamed;

import android.media.RouteDiscoveryPreference;
import android.os.IBinder;
import android.os.ext.SdkExtensions;

import com.google.android.gms.internal.ads.zzgwm;

public abstract class SdkCompat {
    public static int getExtensionVersion() {
        // Asks for the extension version of API level 34.
        return SdkExtensions.getExtensionVersion(34);
    }

    public static RouteDiscoveryPreference.Builder createDiscoveryBuilder(zzgwm features) {
        return new RouteDiscoveryPreference.Builder(features, false);
    }

    public static void queryMaxIpcSize() {
        IBinder.getSuggestedMaxIpcSizeBytes();
    }

    public static void buildDiscovery(RouteDiscoveryPreference.Builder builder) {
        builder.build();
    }

    public static void noop() {
    }
}
