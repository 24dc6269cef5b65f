/*
 * Named debug switches for testers ("istv" makes the app behave as on a TV,
 * "is-account-authenticator-ignored" skips the system account authenticator). They live in the
 * tester override store (DebugOverrides) and count only while that store is enabled, so a normal
 * install has none set.
 */
package unnamed;

import android.content.Context;

public final class DebugFlags {
    public static final DebugFlags INSTANCE = new DebugFlags();

    private DebugFlags() {
    }

    public static boolean isSet(String flag) {
        Context context = BaseApplication.dictApp;
        return context != null && DebugOverrides.isEnabled(context) && "true".equals(DebugOverrides.get(context, flag));
    }
}
