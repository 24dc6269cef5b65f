/*
 * Result of a connect-manager request that changes the profile: kind 1 follows the verification
 * link (auth:verify), kind 2 saves the profile picture (profile:save-profile-picture), kind 3
 * removes an alias (profile:delete-email, delete-number), kind 4 renames the account
 * (profile:update-name), kind 5 adds an email (profile:save-email). Once the server has done it the
 * profile has changed: a returned token (which carries the profile) replaces the session's, a
 * returned profile replaces the one in the session's token, and the listeners are told.
 */
package unnamed;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.connect.common.beans.UserProfile;

public final class ConnectCallback implements ResultCallback {
    public final DialogContext manager;
    public final int kind;

    public ConnectCallback(DialogContext manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onResult(Object obj) {
        ApiErrorMapper result = (ApiErrorMapper) obj;
        if (result.payload != null) {
            ErrorLog.log("profile change failed", kind, result.payload);
            return;
        }
        if (result.storage instanceof ApiToken) {
            manager.setToken(new ApiTokenAndExpiration((ApiToken) result.storage));
        } else if (result.storage instanceof UserProfile && manager.getApiClient() != null) {
            ApiTokenAndExpiration session = manager.getApiClient().tokenAndExpiration;
            session.getApiToken().setProfile((UserProfile) result.storage);
            manager.setToken(session);
        }
        manager.notifyEvent(SyncEvent.profileChanged, null, null);
    }
}
