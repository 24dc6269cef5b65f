/*
 * Pending intents made by the app are immutable: the given flags plus FLAG_IMMUTABLE.
 */
package unnamed;

import android.app.PendingIntent;

public final class PendingIntentFlags {
    private PendingIntentFlags() {
    }

    public static int compat(int flags) {
        return flags | PendingIntent.FLAG_IMMUTABLE;
    }
}
