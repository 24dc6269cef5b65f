/*
 * One receiver class whose behavior and target type are chosen by kind. Kind 0 treats the target
 * as a VariantHolder: on a license-change action it clears first and runs second when that is a
 * Runnable. Kind 1 treats it as the MainActivity and handles three dictionary actions: a
 * database-update prompt, a free-space prompt and a download-completed notice. Any other kind
 * treats it as a DialogContext and posts an account refresh to the main handler.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;

import com.fenlerel.msdict.viewer.MainActivity;

public final class AppBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public AppBroadcastReceiver(Object o, int kind) {
        this.kind = kind;
        this.target = o;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int i = this.kind;
        Object o = this.target;
        switch (i) {
            case 0:
                if (intent.getAction().equals("com.fenlerel.office.license.change")) {
                    VariantHolder watcher = (VariantHolder) o;
                    // The held value is cleared before the callback runs, so the callback sees it
                    // as null.
                    watcher.first = null;
                    Runnable runnable = (Runnable) watcher.second;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                break;
            case 1:
                MainActivity activity = (MainActivity) o;
                String action = intent.getAction();
                // Throws NullPointerException for an intent with no action before the switch is
                // reached; unmatched actions fall through and do nothing.
                action.getClass();
                switch (action) {
                    case "com.fenlerel.msdict.intent.action.ACTION_UPDATE_DATABASE":
                        final Runnable runnable2 = new TaskRunnable(this, 1);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Database Update");
                        // "Update" hands runnable2 and the activity to an ActionClickListener;
                        // "Later" gets its own listener.
                        builder.setMessage("New dictionary database is available. Would you like to update your offline copy now?")
                                .setPositiveButton("Update", new ActionClickListener(activity, runnable2, 1)).setNegativeButton("Later", new DialogClickListener2(0));
                        builder.create().show();
                        break;
                    case "com.fenlerel.msdict.intent.action.DB_SIZE":
                        int n2 = MainActivity.defaultPadding;
                        Fragment currentFragment = activity.getCurrentFragment();
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                        builder2.setTitle(R.string.free_space_title);
                        String string = activity.getString(R.string.free_space_message);
                        // The long extra is divided by 1024 times 1024, so 52428800 becomes 50.0.
                        // A missing extra gives 0 and the message shows 0.0.
                        double n3 = 1024.0 * 1024.0;
                        Object[] args = new Object[1];
                        long longExtra = intent.getLongExtra("extra-db-size", 0L);
                        args[0] = longExtra / n3;
                        builder2.setMessage(String.format(string, args));
                        // The fragment current at receive time is handed to the positive button's
                        // listener.
                        builder2.setPositiveButton(17039370, new ActionClickListener(activity, currentFragment, 0));
                        builder2.setNegativeButton(17039360, new OnClickDispatcher(activity, 2));
                        // The dialog can't be dismissed with the back key or by touching outside,
                        // so one of the two buttons must be chosen.
                        builder2.setCancelable(false);
                        builder2.create().show();
                        break;
                    case "com.fenlerel.msdict.intent.action.DOWNLOAD_COMPLETED":
                        final AlertDialog.Builder builder3 = new AlertDialog.Builder(activity);
                        builder3.setTitle(R.string.download_title);
                        builder3.setMessage(R.string.download_message);
                        builder3.setNeutralButton(17039370, null);
                        builder3.create().show();
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
                        // commit writes at once rather than in the background, so the offline flag
                        // is stored before the dictionary is reopened below.
                        edit.putBoolean("offline_switch", true);
                        edit.commit();
                        // The open dictionary is opened again from the copy now on the device.
                        int open = activity.getPrimaryDictionaryIndex();
                        MSDictEngine2.getInstance(activity).clearCache();
                        MSDictEngine2.getInstance(activity).openEntry(open, null);
                        // The drawer, menu and shown screen follow the new offline state.
                        activity.refreshContent();
                        break;
                }
                break;
            default:
                // The refresh is wrapped and posted to BaseApplication.mainHandler, so it runs
                // after onReceive returns rather than inside it.
                ErrorLog.log("UserRefreshedBroadcastReceiver.onReceive");
                UserAccount accountInfo = ((DialogContext) o).getAccount();
                final DispatchingFunction1 b = new DispatchingFunction1(new ApiCallbackDispatcher(1, this, accountInfo), 3);
                BaseApplication.mainHandler.post(new PostedTask(b, 9));
                break;
        }
    }
}
