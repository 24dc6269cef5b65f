/*
 * The error dialogs of dictionary requests (ErrorHandler): showError shows a titled message on an
 * activity that is still running; handleNetworkError shows the network dialog and answers true when
 * there is no connection, so that an IOException is told as that.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public final class DialogUtils {
    /** Whether a dialog that DialogDismissListener watches is showing; it clears this on dismiss. */
    public static boolean showing;

    private DialogUtils() {
    }

    public static void showError(Context context, String title, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Log.w("DialogUtils", title + ": " + message);
            return;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static boolean handleNetworkError(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return false;
        }
        showError(context, context.getString(R.string.msg_network_unavailable_title), context.getString(R.string.network_error));
        return true;
    }
}
