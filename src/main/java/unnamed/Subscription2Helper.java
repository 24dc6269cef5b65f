/*
 * The state of a purchase request in progress: the context it runs in, the progress dialog shown
 * meanwhile and the task that runs it. TaskRunnable2 case 13 closes the dialog, clears both and
 * shows the failure in a "purchase" alert.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

public final class Subscription2Helper {
    public final Context context;
    public ProgressDialog progressDialog;
    public Runnable pendingTask;

    public Subscription2Helper(Context context) {
        this.context = context;
    }
}
