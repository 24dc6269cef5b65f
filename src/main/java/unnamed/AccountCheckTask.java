/*
 * Follows a sign-out in AppSettings.signInOrSync: with a device account it tries the tokens that
 * the account keeps for each app, from key index startIndex on (AppSettings.trySignInWithToken),
 * which runs next when done; without an account, or when it keeps no token keys, next runs
 * straight away.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;

import java.util.ArrayList;
import java.util.Set;

public final class AccountCheckTask implements Runnable {
    public final DialogContext presenter;
    public final int startIndex;
    public final Account account;
    public final StaticCallRunnable next;

    public AccountCheckTask(DialogContext presenter, int startIndex, Account account, StaticCallRunnable next) {
        this.presenter = presenter;
        this.startIndex = startIndex;
        this.account = account;
        this.next = next;
    }

    @Override
    public void run() {
        if (account != null) {
            AccountManager accountManager = AppSettings.getAccountManager();
            Set<String> tokenKeys = AppSettings.getTokenKeys(accountManager, account);
            if (tokenKeys != null) {
                AppSettings.trySignInWithToken(accountManager, presenter, account, new ArrayList<>(tokenKeys), startIndex, next);
                return;
            }
        }
        next.run();
    }
}
