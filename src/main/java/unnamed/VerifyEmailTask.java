/*
 * A request to send an email's validation mail again: the context to tell the user in, and the
 * progress dialog shown while it runs (or null). Dispatcher kind 2 takes its answer.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

public final class VerifyEmailTask {
    public final Context context;
    public final Dialog progressDialog;

    public VerifyEmailTask(Context context, Dialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }
}
