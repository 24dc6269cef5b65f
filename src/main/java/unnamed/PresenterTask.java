/*
 * Main-thread steps of the account reconciliation in AppSettings.signInOrSync, picked by kind.
 * Kind 0: the saved preferences named an account (first, its id) that is neither on the device
 * nor in the session; they were cleared, so it logs the id and runs the next step (second).
 * Kind 1: the device account holds a token (first) for this app while no session runs: the
 * session starts with it, listeners hear loggedIn, then the next step (second) runs.
 * Kind 10: the session's account is no longer the device account: the session ends, listeners
 * hear loggedOut with the old account, and the follow-up (first, an AccountCheckTask) runs;
 * second is the sync callback token, which nothing reads.
 */
package unnamed;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;

public final class PresenterTask implements Runnable {
    public final DialogContext presenter;
    public final int kind;
    public final Object first;
    public final Object second;

    public PresenterTask(DialogContext presenter, int kind, Object first, Object second) {
        this.presenter = presenter;
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ErrorLog.log("stale account prefs", first);
                ((Runnable) second).run();
                return;
            case 1:
                presenter.setToken((ApiTokenAndExpiration) first);
                presenter.notifyEvent(SyncEvent.loggedIn, null, null);
                ((Runnable) second).run();
                return;
            default:
                UserAccount old = presenter.getAccount();
                presenter.setToken(null);
                presenter.notifyEvent(SyncEvent.loggedOut, old, null);
                ((Runnable) first).run();
                return;
        }
    }
}
