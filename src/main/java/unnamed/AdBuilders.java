/*
 * Static helpers that create fresh Android ad-services builders for ad selection configs and ad
 * data, plus a check that an object is an AdSelectionManager.
 */
package unnamed;

import android.adservices.adselection.AdSelectionConfig;
import android.adservices.adselection.AdSelectionManager;
import android.adservices.common.AdData;

public abstract class AdBuilders {
    public static AdSelectionConfig.Builder newAdSelectionConfigBuilder() {
        return new AdSelectionConfig.Builder();
    }
    public static AdData.Builder newAdDataBuilder() {
        return new AdData.Builder();
    }
    public static void checkAdSelectionManager(Object object) {
        // fails with a ClassCastException when the object is no AdSelectionManager
        AdSelectionManager manager = (AdSelectionManager) object;
    }
}
