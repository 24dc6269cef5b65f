/*
 * Opens the app's private shared preferences by file name.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
    private Prefs() {
    }

    public static SharedPreferences get(String name) {
        return BaseApplication.dictApp.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
