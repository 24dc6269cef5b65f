/*
 * Logs a problem found in the dictionary list or in a dictionary that the engine goes on past.
 */
package unnamed;

import android.util.Log;

public final class Warnings {
    private Warnings() {
    }

    public static void report(String message) {
        Log.w("MSDictEngine", message);
    }
}
