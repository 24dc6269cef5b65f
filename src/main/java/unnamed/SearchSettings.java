/*
 * Settings of the lookup (tap-to-translate) search: the home screen shows its lookup card while
 * the feature is allowed on this install.
 */
package unnamed;

import android.content.Context;

public abstract class SearchSettings {
    public static boolean isLookupCardEnabled(Context context) {
        return FeatureFlags.isFeatureTwoEnabled(context);
    }
}
