/*
 * A store of synced settings: one preferences file with an entry per key, holding the value
 * (null once it is removed) and the time of its last change. A session made with the signed-in
 * ApiClient is that account's store, in a file of its own, and sends its changes to the account
 * as storage:batch-update; one made without a client is the store of the signed-out app.
 */
package unnamed;

import com.fenlerel.connect.common.api.Storage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.List;

public final class SyncSession extends NamedSerializer {
    public final String prefsName;

    public SyncSession(DialogContext descriptorProvider, ApiClient formatter, String str) {
        super(descriptorProvider, formatter, str);
        prefsName = formatter == null ? name
                : name + "_" + formatter.tokenAndExpiration.getApiToken().getAccountId();
    }

    /**
     * The entry of key: first the Date of its last change, second its value (null when removed);
     * null when the key is not stored or its entry can't be read.
     */
    public VariantHolder getEntry(String key) {
        String stored = BaseApplication.dictApp.getSharedPreferences(prefsName, 0).getString(key, null);
        if (stored == null) {
            return null;
        }
        try {
            JSONObject entry = new JSONObject(stored);
            String value = entry.isNull(SyncEditor.VALUE) ? null : entry.getString(SyncEditor.VALUE);
            return new VariantHolder(0, new Date(entry.getLong(SyncEditor.TIME)), value);
        } catch (JSONException e) {
            ErrorLog.log("unreadable sync entry", key, e);
            return null;
        }
    }

    /**
     * The storage:batch-update call of the given Storage.Actions, signed with the connect
     * manager's current token.
     */
    @Override
    public ServiceProxy buildFromList(List list) {
        ApiCall call = descriptorProvider.newApiCall();
        ((Storage) call.api(Storage.class)).batchUpdate(new Storage.ActionsBatch(list));
        return call.execute();
    }
}
