/*
 * Result of a connect-manager request. Kind 1 follows the verification link (auth:verify): once
 * the address is verified the profile has changed, and the listeners are told.
 */
package unnamed;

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
            ErrorLog.log("verify failed", result.payload);
            return;
        }
        manager.notifyEvent(SyncEvent.profileChanged, null, null);
    }
}
