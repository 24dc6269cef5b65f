/*
 * Runnable that runs the callback at once when the token cache is valid or the authenticator is
 * ignored. Otherwise it posts a delayed fallback on the main handler and hands an AccountSyncTask
 * to TokenManager's executor. The fallback and the task share one GuardState and the same
 * OnceRunnable wrapping the callback.
 */
package unnamed;

import android.accounts.Account;

import java.util.List;

import kotlin.Unit;

public final class AccountSyncRunnable implements Runnable {
    public final Account account;
    public final StaticCallRunnable callback;
    public final StaticCallRunnable finalCallback;
    public final DialogContext request;
    public final int retryCount;
    public final List scopes;

    public AccountSyncRunnable(StaticCallRunnable callback2, DialogContext request2, Account account2, List scopes2, int retryCount2, StaticCallRunnable finalCallback2) {
        callback = callback2;
        request = request2;
        account = account2;
        scopes = scopes2;
        retryCount = retryCount2;
        finalCallback = finalCallback2;
    }

    @Override
    public final void run() {
        // Fast path: no fallback is posted and no task is scheduled.
        if (TokenManager.cacheValid || TokenManager.isAuthenticatorIgnored()) {
            this.callback.run();
            Unit unit = Unit.INSTANCE;
            return;
        }
        GuardState guard = new GuardState(0);
        OnceRunnable shadowRunnable = new OnceRunnable(guard, this.callback, 0);
        // The fallback delay grows with the counter in 5-second steps; e.g. a returned 3 posts it
        // 15000 ms later.
        long delay = TokenManager.incrementCounter();
        BaseApplication.mainHandler.postDelayed(shadowRunnable, delay * 5000L);
        try {
            TokenManager.getExecutor().execute(new AccountSyncTask(shadowRunnable, guard, this.request, this.account, this.scopes, this.retryCount, this.finalCallback));
        } catch (Throwable th) {
            // The task could not be scheduled: run the fallback right away.
            BaseApplication.mainHandler.removeCallbacks(shadowRunnable);
            shadowRunnable.run();
        }
    }
}
