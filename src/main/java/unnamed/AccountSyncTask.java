/*
 * Runs an account sign-in step and reports the outcome on the main handler. run first initialises
 * accounts, then tries a token sign-in with the given settings, account, scopes, flags and
 * session. Success posts a GuardCallback carrying Unit to listener, while any Throwable posts
 * fallback instead.
 */
package unnamed;

import android.accounts.Account;
import android.os.Handler;

import java.util.List;

import kotlin.Unit;

public final class AccountSyncTask implements Runnable {
    public final OnceRunnable fallback;
    public final GuardState listener;
    public final DialogContext settings;
    public final Account account;
    public final List scopes;
    public final int flags;
    public final StaticCallRunnable session;

    public AccountSyncTask(OnceRunnable fallback, GuardState listener, DialogContext settings, Account account, List scopes, int flags, StaticCallRunnable session) {
        this.fallback = fallback;
        this.listener = listener;
        this.settings = settings;
        this.account = account;
        this.scopes = scopes;
        this.flags = flags;
        this.session = session;
    }

    @Override
    public final void run() {
        OnceRunnable task = this.fallback;
        try {
            AccountsListener accounts = AccountsListener.INSTANCE;
            AccountsListener.initAccounts();
            AppSettings.trySignInWithToken(AppSettings.getAccountManager(), settings, account, scopes, flags, session);
            Unit unit = Unit.INSTANCE;
            Handler handler = BaseApplication.mainHandler;
            // Removing fallback before posting either outcome keeps a pending post of it from also
            // running after this result.
            handler.removeCallbacks(task);
            handler.post(new GuardCallback(listener, unit, 0));
            return;
        } catch (Throwable error) {
            Handler handler = BaseApplication.mainHandler;
            handler.removeCallbacks(task);
            handler.post(task);
        }
    }
}
