/*
 * A collation expansion: key bytes that sort as the value bytes, linked in descending key order so
 * that the first key that matches is the longest. It also carries a connect event to the
 * listeners (primary is the SyncEvent, value and next its details) and, for an activity, the
 * account dialog it shows. Kind 20 is the engine's observer of pronunciations played (the listener
 * of its audio requests). Kind 2 hears the FCM token that a BackgroundTask asked for: key is
 * the sender id, value the FirebasePreferences it stores both in, next the waiter it wakes.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AudioPlaybackView implements OnCompleteListener {
    public Object key;
    public Object value;
    public Object next;
    public Object primary;
    public Object dialog;
    public int kind;

    public AudioPlaybackView() {
    }

    public AudioPlaybackView(int kind) {
        this.kind = kind;
    }

    public AudioPlaybackView(int kind, Object key, Object value, Object next) {
        this.kind = kind;
        this.key = key;
        this.value = value;
        this.next = next;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful() && task.getResult() != null) {
            ((SharedPreferences) value).edit().putString("FirebaseMessagesSenderId", (String) key)
                    .putString("FirebaseMessagesToken", (String) task.getResult()).apply();
        }
        RecentWordsStore waiter = (RecentWordsStore) next;
        synchronized (waiter) {
            waiter.counter++;
            waiter.notifyAll();
        }
    }
}
