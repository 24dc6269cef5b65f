/*
 * One batch of changes to a SyncSession. Puts and removals go to the preferences editor and are
 * written together by commit. An editor made with sendActions also sends its queued storage
 * actions to the account on commit (only when the session has a client); the server's time of
 * that batch is then written back to the entries by CountryCodePicker category 10.
 */
package unnamed;

import android.content.SharedPreferences;

import com.fenlerel.connect.common.api.Storage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public final class SyncEditor {
    static final String TIME = "time";
    static final String VALUE = "value";
    static final String SYNCED = "synced";

    public final SyncSession session;
    public final boolean sendActions;
    public final ArrayList<Storage.Action> actions = new ArrayList<>();
    public final SharedPreferences.Editor editor;

    public SyncEditor(SyncSession session, boolean sendActions) {
        this.session = session;
        this.sendActions = sendActions;
        this.editor = BaseApplication.dictApp.getSharedPreferences(session.prefsName, 0).edit();
    }

    /**
     * Stores value (null for a removed one) as changed at time; synced tells whether the server
     * holds this value already.
     */
    public void put(String key, String value, long time, boolean synced) {
        JSONObject entry = new JSONObject();
        try {
            entry.put(TIME, time);
            entry.put(VALUE, value == null ? JSONObject.NULL : value);
            entry.put(SYNCED, synced);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        editor.putString(key, entry.toString());
    }

    public void commit() {
        editor.commit();
        if (sendActions && !actions.isEmpty() && session.formatter != null) {
            ErrorLog.log("will send actions to server", actions);
            session.buildFromList(actions).then(new CountryCodePicker(10, session, actions));
        }
    }
}
