/*
 * Reacts to system account changes by clearing the session token on the app's login controller
 * when no accounts remain, but only when that controller is a ConnectDelegate.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.OnAccountsUpdateListener;

import kotlin.Unit;

/**
 * Listens for account updates.
 */
public final class AccountsListener implements OnAccountsUpdateListener {

    /**
     * The instance
     */
    public static final AccountsListener INSTANCE = new AccountsListener();

    public static final kotlin.Lazy accountsLazy = kotlin.LazyKt.lazy(StartupAction.ACCOUNTS_UPDATED_INIT);

    public static void initAccounts() {
        accountsLazy.getValue();
        Unit unit = Unit.INSTANCE;
    }

    @Override
    public final void onAccountsUpdated(Account[] accounts) {
        // Until initAccounts has forced accountsLazy, every update is ignored; after that, only an
        // empty account array clears the token.
        if (accountsLazy.isInitialized() && accounts.length == 0) {
            // The last system account is gone: the session ends.
            AppController controller = BaseApplication.dictApp.getLoginInterface();
            if (controller instanceof ConnectDelegate) {
                ((ConnectDelegate) controller).getController().setToken(null);
            }
        }
    }
}
