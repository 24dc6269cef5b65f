/*
 * Runs one of three background jobs, picked by taskType, which each constructor fixes; the five
 * Object fields are shared slots whose meaning depends on that type. Types 0 and 1 refresh account
 * data through AccountManager off the main thread, then report back by posting a runnable to
 * BaseApplication.mainHandler. If anything throws, they re-post their own guard runnable instead.
 * Type 2 ends a race between listener slots: it cancels every slot but the winner, cancels both
 * futures, and removes the session from its owner's table, submitting the table's pending request
 * once the table is empty.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Handler;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.connect.common.beans.UserProfile;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public final class AccountSyncTask2 implements Runnable {

    public final Object account;
    public final Object callback;
    public final Object extra;
    public final Object first;
    public final Object second;
    /**
     * 0 and 1 select the account jobs; any other value, in practice 2, takes the default branch of
     * run.
     */
    public final int taskType;

    /**
     * Type 0 slots: first is the OnceRunnable to re-post on failure, callback is the GuardState
     * reported on success, second is the dialog context, account is the Account, extra is the
     * runnable to run after sign-in.
     */
    public AccountSyncTask2(OnceRunnable onceRunnable, GuardState guardState, DialogContext dialogContext, Account account, StaticCallRunnable staticCallRunnable) {
        this.taskType = 0;
        this.first = onceRunnable;
        this.callback = guardState;
        this.second = dialogContext;
        this.account = account;
        this.extra = staticCallRunnable;
    }

    /**
     * Type 1 reuses the account slot for the ApiTokenSyncCallback and the extra slot for the
     * UserProfile, so run must cast each slot by taskType.
     */
    public AccountSyncTask2(TokenSyncRunnable tokenSyncRunnable, GuardState guardState, ApiTokenSyncCallback syncCallback, UserProfile profile, DialogContext dialogContext) {
        this.taskType = 1;
        this.first = tokenSyncRunnable;
        this.callback = guardState;
        this.account = syncCallback;
        this.extra = profile;
        this.second = dialogContext;
    }

    /**
     * Type 2 slots: extra holds the session, first holds every competing slot, callback holds the
     * winning slot, and second and account hold the two futures, either of which may be null.
     */
    public AccountSyncTask2(ConnectionSession session, Collection slots, ListenerSlot winner, Future primaryFuture, Future secondaryFuture) {
        this.taskType = 2;
        this.extra = session;
        this.first = slots;
        this.callback = winner;
        this.second = primaryFuture;
        this.account = secondaryFuture;
    }

    @Override
    public final void run() {
        Unit unit;
        int i = this.taskType;
        Request2 request2 = null;
        String str = null;
        switch (i) {
            case 0:
                OnceRunnable onceRunnable = (OnceRunnable) this.first;
                try {
                    AccountsListener.INSTANCE.initAccounts();
                    AccountManager accountManager = AppSettings.getAccountManager();
                    DialogContext dialogContext = (DialogContext) this.second;
                    Account account = (Account) this.account;
                    StaticCallRunnable staticCallRunnable = (StaticCallRunnable) this.extra;
                    List list = null;
                    Set tokenKeys = AppSettings.getTokenKeys(accountManager, account);
                    // Sign-in is tried only when the account has token keys and they convert to a
                    // non-null list, starting at index 0. Otherwise the after-sign-in runnable is
                    // posted straight to the main handler, so it runs in both cases.
                    if (tokenKeys != null && (list = CollectionsKt.C(tokenKeys)) != null) {
                        AppSettings.trySignInWithToken(accountManager, dialogContext, account, list, 0, staticCallRunnable);
                    } else {
                        unit = Unit.INSTANCE;
                        BaseApplication.mainHandler.post(staticCallRunnable);
                    }
                    Unit unit2 = Unit.INSTANCE;
                    Handler handler = BaseApplication.mainHandler;
                    // Any queued copy of the OnceRunnable is dropped before success is reported,
                    // so the failure path cannot also run for this attempt.
                    handler.removeCallbacks(onceRunnable);
                    handler.post(new GuardRunnable((GuardState) this.callback, unit2, 1));
                } catch (Throwable e) {
                    Handler handler2 = BaseApplication.mainHandler;
                    handler2.removeCallbacks(onceRunnable);
                    handler2.post(onceRunnable);
                }
                return;
            case 1:
                TokenSyncRunnable tokenSyncRunnable = (TokenSyncRunnable) this.first;
                try {
                    AccountsListener.INSTANCE.initAccounts();
                    AccountManager accountManager2 = AppSettings.getAccountManager();
                    Account firstAccount = AppSettings.getFirstAccount(accountManager2);
                    ApiTokenAndExpiration cachedToken2 = TokenManager.getCachedToken2();
                    // The account's user data is read only when there is no cached token and an
                    // account exists; if both are null, cachedToken2 stays null.
                    if (cachedToken2 == null && firstAccount != null) {
                        String userData = accountManager2.getUserData(firstAccount, AppSettings.getAccountTypePrefix());
                        Preconditions3.checkMainThread(HtmlTextUtils.isMainThread());
                        if (userData != null) {
                            cachedToken2 = AppSettings.parseApiToken(userData);
                        } else {
                            cachedToken2 = null;
                        }
                    }
                    // With a token, the given profile is attached and the token is saved on the
                    // first account. Without one, the account is checked against the API client's
                    // token; name and id become null when the client, its token or its expiration
                    // holder is missing (str is always null here).
                    if (cachedToken2 != null) {
                        cachedToken2.getApiToken().setProfile((UserProfile) this.extra);
                        AppSettings.saveAccountToken(accountManager2, firstAccount, cachedToken2, true);
                    } else {
                        ApiClient apiClient = ((DialogContext) this.second).getApiClient();
                        ApiTokenAndExpiration tokenAndExpiration;
                        ApiToken apiToken = (apiClient == null || (tokenAndExpiration = apiClient.tokenAndExpiration) == null) ? null : tokenAndExpiration.getApiToken();
                        AppSettings.verifyAccount(accountManager2, firstAccount, apiToken != null ? AppSettings.getAccountName(apiToken) : null, apiToken != null ? apiToken.getAccountId() : str, true);
                    }
                    Handler handler3 = BaseApplication.mainHandler;
                    handler3.removeCallbacks(tokenSyncRunnable);
                    // The result runnable is built with mode 6 and carries the callback and the
                    // token, which may be null when the verify branch was taken.
                    handler3.post(new TokenSyncRunnable((GuardState) this.callback, 6, (ApiTokenSyncCallback) this.account, cachedToken2));
                } catch (Throwable e) {
                    Handler handler4 = BaseApplication.mainHandler;
                    handler4.removeCallbacks(tokenSyncRunnable);
                    handler4.post(tokenSyncRunnable);
                }
                return;
            default:
                // Every slot except the winner is told CANCELLED; the comparison is by reference,
                // so an equal but distinct slot is cancelled too.
                for (ListenerSlot listenerSlot : (Collection<ListenerSlot>) this.first) {
                    if (listenerSlot != ((ListenerSlot) this.callback)) {
                        listenerSlot.listener.onResult(ConnectionSession.CANCELLED);
                    }
                }
                Future future = (Future) this.second;
                if (future != null) {
                    // cancel(false) does not interrupt a future that is already running, and a
                    // null future is skipped.
                    future.cancel(false);
                }
                Future future2 = (Future) this.account;
                if (future2 != null) {
                    future2.cancel(false);
                }
                ConnectionSession connectionSession = (ConnectionSession) this.extra;
                CollationTable table = ((ChannelBuilder) connectionSession.ownerRef.value).sessionTable;
                // Removal and the emptiness check share one lock, so only the caller that removes
                // the last member takes the pending request and resets the set. The submit below
                // happens after the lock is released.
                synchronized (table.lock) {
                    ((HashSet) table.members).remove(connectionSession);
                    if (((HashSet) table.members).isEmpty()) {
                        request2 = (Request2) table.pendingRequest;
                        table.members = new HashSet();
                    }
                }
                if (request2 != null) {
                    ((ChannelBuilder) table.owner).requestQueue.submit(request2);
                    return;
                }
                return;
        }
    }
}
