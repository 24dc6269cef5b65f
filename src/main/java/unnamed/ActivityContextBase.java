/*
 * A named piece of work bound to an activity (ActivityContextTask): execute does it, getContext
 * gives the activity, and handleError is told of a failure, which it logs under the name.
 */
package unnamed;

import android.content.Context;

public abstract class ActivityContextBase {
    public final String name;

    public ActivityContextBase(String name) {
        this.name = name;
    }

    public abstract Context getContext();

    public void handleError(Throwable t) {
        ErrorLog.log(name, t);
    }

    public abstract void execute();
}
