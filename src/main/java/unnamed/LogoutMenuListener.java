/*
 * Handles toolbar menu clicks for an AccountFragment. The one item whose id matches opens a logout
 * confirmation dialog through the fragment's connect manager; every other item is reported as not
 * handled.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

public final class LogoutMenuListener implements Toolbar.OnMenuItemClickListener {
    public final AccountFragment host;

    public LogoutMenuListener(AccountFragment fragment) {
        host = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_logout) {
            AccountFragment fragment = this.host;
            DialogContext controller = fragment.host;
            ActionCallback onLoggedOut = new ActionCallback(fragment, 20);
            BaseActivity3 activity = controller.getActivity();
            // With no activity the dialog is skipped, but the click is still reported as handled.
            if (activity != null) {
                ErrorLog.log("showLogout");
                // The holder ties together the controller, the post-logout callback and the
                // dialog; storing it on the activity keeps the open dialog reachable from there.
                AudioPlaybackView holder = new AudioPlaybackView(11);
                holder.key = controller;
                holder.value = onLoggedOut;
                ActionCallback onConfirm = new ActionCallback(holder, 19);
                String message = controller.getActivity().getString(R.string.log_out_message);
                Context context = controller.getActivity();
                holder.dialog = ResponsiveDialog2.showConfirmDialog(context, R.string.log_out_title, message, R.string.log_out, onConfirm,
                        context.getString(R.string.log_out_confirm));
                activity.dialogHolder = holder;
            }
            return true;
        }
        return false;
    }
}
