/*
 * The recent-words list: the words looked up, newest first. It is kept in its own shared
 * preferences file, as the bookmarks are, under "count" and one key per index; getInstance loads it
 * once per process and save writes it back whole.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public final class RecentWordsStore {
    public static RecentWordsStore instance;
    public final ArrayList<RecentWordEntry> words = new ArrayList<>();
    /** Bumped by the FCM token listener (AudioPlaybackView kind 2) to wake a waiting BackgroundTask. */
    public int counter;

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.fenlerel.msdict.viewer.MSDictApp#recents", 0);
    }

    public static RecentWordsStore getInstance(Context context) {
        if (instance == null) {
            RecentWordsStore store = new RecentWordsStore();
            SharedPreferences prefs = getPrefs(context);
            int count = prefs.getInt("count", 0);
            for (int i = 0; i < count; i++) {
                String text = prefs.getString(String.valueOf(i), null);
                if (text != null) {
                    store.words.add(new RecentWordEntry(text));
                }
            }
            instance = store;
        }
        return instance;
    }

    public final RecentWordEntry getItem(int index) {
        return words.get(index);
    }

    public final void save(Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit().clear();
        edit.putInt("count", words.size());
        for (int i = 0; i < words.size(); i++) {
            edit.putString(String.valueOf(i), words.get(i).text);
        }
        edit.apply();
    }
}
