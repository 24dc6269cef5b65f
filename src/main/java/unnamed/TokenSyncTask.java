/*
 * Stores or verifies the API token of the first account in the AccountManager, then reports back
 * on the main handler. When a token is given it is saved; otherwise the account is verified
 * against the name and id from the provider's current client token. Success posts a GuardCallback
 * for tokenState, while any exception posts onDone instead.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Handler;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.beans.ApiToken;

public final class TokenSyncTask implements Runnable {
    public final ApiTokenAndExpiration tokenAndExpiry;
    public final OnceRunnable onDone;
    public final ApiClient apiClient;
    public final GuardState tokenState;
    public final boolean forceRefresh;
    public final DialogContext tokenProvider;

    public TokenSyncTask(OnceRunnable done,
                         GuardState state,
                         ApiClient client,
                         ApiTokenAndExpiration tokenAndExpiry,
                         boolean forceRefresh,
                         DialogContext tokenProvider) {
        onDone = done;
        tokenState = state;
        apiClient = client;
        this.tokenAndExpiry = tokenAndExpiry;
        this.forceRefresh = forceRefresh;
        this.tokenProvider = tokenProvider;
    }

    @Override
    public final void run() {
        AccountManager am;
        Account account;
        // If account setup or lookup throws, nothing is saved and only onDone runs.
        try {
            AccountsListener.initAccounts();
            am = AppSettings.getAccountManager();
            account = AppSettings.getFirstAccount(am);
        } catch (Throwable e) {
            Handler mainHandler = BaseApplication.mainHandler;
            // Removing pending copies first leaves a single queued onDone.
            mainHandler.removeCallbacks(onDone);
            mainHandler.post(onDone);
            return;
        }

        boolean forceReset = forceRefresh;
        ApiTokenAndExpiration tokenAndExpiry = this.tokenAndExpiry;
        try {
            if (tokenAndExpiry != null)
                AppSettings.saveAccountToken(am, account, tokenAndExpiry,
                        forceReset);
            else {
                // A null client or token passes a null name and id to verifyAccount.
                ApiClient session = tokenProvider.getApiClient();
                ApiTokenAndExpiration token = session != null ? session.tokenAndExpiration
                        : null;
                ApiToken apiToken = token != null ? token.getApiToken()
                        : null;
                AppSettings.verifyAccount(am, account,
                        apiToken != null ? AppSettings.getAccountName(apiToken)
                                : null,
                        apiToken != null ? apiToken.getAccountId() : null,
                        forceReset);
            }
            Handler mainHandler = BaseApplication.mainHandler;
            // On success onDone is cancelled rather than posted, and the GuardCallback carries the
            // given token, which is null on the verify path.
            mainHandler.removeCallbacks(onDone);
            mainHandler.post(new GuardCallback(tokenState, tokenAndExpiry, 4));
            return;
        } catch (Throwable e) {
            // Falls through to the failure callback below
        }
        // Reached only when saving or verifying threw; reports through onDone.
        Handler mainHandler = BaseApplication.mainHandler;
        mainHandler.removeCallbacks(onDone);
        mainHandler.post(onDone);
    }
}
