/*
 * Passes a connect event on from the account delegate. Kind 0 runs off the main thread and does
 * the blocking part (after a sign-out, the user's data is cleared); kind 1 runs on the main
 * thread and tells the delegate's listeners.
 */
package unnamed;

import java.util.ArrayList;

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
            return;
        }
        for (EventListener listener : new ArrayList<>(delegate.listeners)) {
            listener.onEvent(event);
        }
    }
}
