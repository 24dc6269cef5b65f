/*
 * Callback that receives an ApiTokenAndExpiration and applies it to the client in one of two ways,
 * chosen by mode. Mode 0 (a sign-in, LoggedCallback) starts the session of the token. For a new
 * user, it then rebuilds the account's synced store from the signed-out app's SyncSession and runs
 * onComplete, which must be non-null. Every other mode starts the session and fires
 * profileChanged. It then has the sign-in providers reload and runs onComplete only if present.
 * Both paths return Unit.INSTANCE.
 */
package unnamed;

import android.content.SharedPreferences;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.api.Storage;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ApiTokenSyncCallback implements Function1 {
    public final int mode;
    public final DialogContext client;
    public final Runnable onComplete;

    public ApiTokenSyncCallback(DialogContext client, Runnable onComplete, int mode) {
        this.mode = mode;
        this.client = client;
        this.onComplete = onComplete;
    }

    @Override
    public final Object invoke(Object value) {
        int mode = this.mode;
        Runnable onComplete = this.onComplete;
        DialogContext client = this.client;
        ApiTokenAndExpiration apiTokenAndExpiration = (ApiTokenAndExpiration) value;
        switch (mode) {
            case 0:
                client.setToken(apiTokenAndExpiration);
                ApiClient apiClient = client.getApiClient();
                SyncSession syncSession = client.syncSession;
                if (apiClient != null && apiClient.tokenAndExpiration.getApiToken().isUserNew()) {
                    // for a new user, replace the stored entries with those of the local session
                    SyncSession localSession = new SyncSession(client, null, null);
                    // The local session's keys are read before any removal is queued on the sync
                    // session.
                    Set<String> keySet = BaseApplication.dictApp.getSharedPreferences(localSession.prefsName, 0).getAll().keySet();
                    syncSession.getClass();
                    SyncEditor putTransaction = new SyncEditor(syncSession, true);
                    // Every existing key is queued for removal twice, as a Storage remove action
                    // and on the preferences editor.
                    for (String key : BaseApplication.dictApp.getSharedPreferences(syncSession.prefsName, 0).getAll().keySet()) {
                        Storage.Action action = new Storage.Action(key, null, Storage.ActionType.remove);
                        putTransaction.actions.add(action);
                        putTransaction.editor.remove(key);
                    }
                    for (String key : keySet) {
                        VariantHolder entry = localSession.getEntry(key);
                        // Each local entry is copied with its string value and with its Date
                        // converted to epoch milliseconds.
                        putTransaction.put(key, (String) entry.second, ((Date) entry.first).getTime(), true);
                    }
                    // A single commit applies all the removals and puts together.
                    putTransaction.commit();
                }
                ExecutorService executorService = NetworkExecutor.backgroundExecutor;
                onComplete.run();
                return Unit.INSTANCE;
            default:
                // Here the token is applied without the stored-token step that mode 0 performs
                // first.
                client.setToken(apiTokenAndExpiration);
                client.notifyEvent(SyncEvent.profileChanged, null, null);
                client.refresh();
                ExecutorService executorService2 = NetworkExecutor.backgroundExecutor;
                if (onComplete != null) {
                    onComplete.run();
                }
                return Unit.INSTANCE;
        }
    }
}
