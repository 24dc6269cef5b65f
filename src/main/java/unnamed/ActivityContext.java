/*
 * Binds a MainActivity to the base context object: the string goes to the superclass, the prefs
 * are stored in the inherited field, and getActivity returns the activity.
 */
package unnamed;

import android.content.Context;

import com.fenlerel.msdict.viewer.MainActivity;

public final class ActivityContext extends ActivityContextBase {

    public final MainActivity activity;

    public ActivityContext(String str, ActivityPrefs activityPrefs, MainActivity activity) {
        super(str);
        this.activity = activity;
        this.prefs = activityPrefs;
    }

    @Override
    public final Context getActivity() {
        return this.activity;
    }
}
