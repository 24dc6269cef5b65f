/*
 * Handles the outcome of an API call made for an account. With no exception, it closes every
 * dialog the host activity holds and runs the callback. With an exception, it logs the error code
 * and posts an AccountSyncRunnable to the main handler with the same items and the retry count
 * raised by one.
 */
package unnamed;

import android.accounts.Account;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.fenlerel.connect.common.io.ApiException;

import java.util.List;

public final class SyncDialogCallback implements ApiErrorListener {
    public final StaticCallRunnable callback;
    public final Account account;
    public final List pendingItems;
    public final DialogContext host;
    public final int retryCount;

    public SyncDialogCallback(DialogContext host, StaticCallRunnable callback, Account account, List list, int retryCount) {
        this.host = host;
        this.callback = callback;
        this.account = account;
        this.pendingItems = list;
        this.retryCount = retryCount;
    }

    @Override
    public final void onFailure(ApiException apiException, boolean z) {
        DialogContext host = this.host;
        // These getClass calls only force null checks on host and account.
        host.getClass();
        Account account = this.account;
        account.getClass();
        StaticCallRunnable action = this.callback;
        if (apiException == null) {
            // A missing activity skips the dialog cleanup and goes straight to the callback.
            BaseActivity3 dialogHost = host.getActivity();
            if (dialogHost != null) {
                Dialog dialog = dialogHost.dialog;
                if (dialog != null) {
                    // A failed dismiss is swallowed, so the reference is still cleared and the
                    // other dialogs are still handled.
                    try {
                        if (dialog.isShowing()) {
                            dialogHost.dialog.dismiss();
                        }
                    } catch (Throwable ignored) {
                    }
                    dialogHost.dialog = null;
                }
                Dialog dialog2 = dialogHost.secondaryDialog;
                if (dialog2 != null) {
                    try {
                        if (dialog2.isShowing()) {
                            dialogHost.secondaryDialog.dismiss();
                        }
                    } catch (Throwable ignored) {
                    }
                    dialogHost.secondaryDialog = null;
                }
                // The holder's dialog is closed the same way, and then the holder itself is
                // dropped from the activity.
                AudioPlaybackView audioPlaybackView = dialogHost.dialogHolder;
                if (audioPlaybackView != null) {
                    AlertDialog alertDialog = (AlertDialog) audioPlaybackView.dialog;
                    if (alertDialog != null) {
                        try {
                            if (alertDialog.isShowing()) {
                                ((AlertDialog) audioPlaybackView.dialog).dismiss();
                            }
                        } catch (Throwable ignored) {
                        }
                        audioPlaybackView.dialog = null;
                    }
                    dialogHost.dialogHolder = null;
                }
            }
            // The callback runs only after every dialog reference has been cleared.
            action.run();
            return;
        }
        ErrorLog.log(apiException.getApiErrorCode());
        // For example, a callback built with retryCount 2 posts a runnable carrying 3, together
        // with the same pending items.
        int nextRetry = this.retryCount + 1;
        List list = this.pendingItems;
        BaseApplication.mainHandler.post(new AccountSyncRunnable(action, host, account, list, nextRetry, action));
    }
}
