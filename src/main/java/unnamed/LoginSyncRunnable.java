/*
 * Passes a connect event on from the account delegate. Kind 0 runs off the main thread and does
 * the blocking part (after a sign-out, the user's data is cleared; bookmarks that a sync brought
 * from the account replace the device's); kind 1 runs on the main
 * thread and tells the delegate's listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Set;

public final class LoginSyncRunnable implements Runnable {
    public final ConnectDelegate delegate;
    public final AudioPlaybackView event;
    public final int kind;

    public LoginSyncRunnable(ConnectDelegate delegate, AudioPlaybackView event, int kind) {
        this.delegate = delegate;
        this.event = event;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            if (event.primary == SyncEvent.loggedOut) {
                delegate.onLogout();
            }
            SyncSession session = delegate.connectManager.syncSession;
            if (event.primary == SyncEvent.dataChanged && session != null && ((Set) event.value).contains(AppPrefs.SYNC_KEY)) {
                AppPrefs.restoreBookmarks(BaseApplication.dictApp, session);
            }
            return;
        }
        for (EventListener listener : new ArrayList<>(delegate.listeners)) {
            listener.onEvent(event);
        }
    }
}
