/*
 * Result handler of the calls that sign in (by password, by token, by SSO, after sign-up or a
 * password reset). It logs the operation and its result; an ApiToken answer starts the session (for
 * a new user, with the signed-out app's synced store), tells the listeners loggedIn and syncs the
 * account's store (a login sync). The listener then
 * gets the error on the main thread, null on success. The fourth and fifth arguments (null, and
 * the sync callback token PublicSuffixHelper(9)) are read by nothing.
 */
package unnamed;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.connect.common.io.ApiException;

public final class LoggedCallback implements ResultCallback {
    public final DialogContext host;
    public final String operation;
    public final ApiErrorListener listener;

    public LoggedCallback(DialogContext host, String operation, ApiErrorListener listener, Object extra, Object syncCallback) {
        this.host = host;
        this.operation = operation;
        this.listener = listener;
    }

    @Override
    public void onResult(Object obj) {
        ApiErrorMapper result = (ApiErrorMapper) obj;
        ErrorLog.log(operation, result);
        if (result.isSuccess() && result.storage instanceof ApiToken) {
            // A new user's account first takes what the signed-out app synced (ApiTokenSyncCallback).
            new ApiTokenSyncCallback(host, () -> {
                host.notifyEvent(SyncEvent.loggedIn, null, null);
                if (DialogContext.isSyncEnabled())
                    host.sync(null, true);
            }, 0).invoke(new ApiTokenAndExpiration((ApiToken) result.storage));
        }
        if (listener != null) {
            ApiException error = (ApiException) result.payload;
            BaseApplication.mainHandler.post(() -> listener.onFailure(error, false));
        }
    }
}
