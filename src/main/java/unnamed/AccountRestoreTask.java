/*
 * Follows the move of a saved token onto a new device account (AppSettings.signInOrSync): when
 * the session (whose account id was previousAccountId) is not already that token's account, the
 * session starts with the token and listeners hear loggedIn; then next runs. kind is 0, the only
 * value the code passes.
 */
package unnamed;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;

public final class AccountRestoreTask implements Runnable {
    public final String previousAccountId;
    public final DialogContext presenter;
    public final ApiTokenAndExpiration token;
    public final StaticCallRunnable next;
    public final int kind;

    public AccountRestoreTask(String previousAccountId, DialogContext presenter, ApiTokenAndExpiration token, StaticCallRunnable next, int kind) {
        this.previousAccountId = previousAccountId;
        this.presenter = presenter;
        this.token = token;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!token.getApiToken().getAccountId().equals(previousAccountId)) {
            presenter.setToken(token);
            presenter.notifyEvent(SyncEvent.loggedIn, null, null);
        }
        next.run();
    }
}
