/*
 * The recent-words list: the words looked up, newest first, each once. It is kept in its own shared
 * preferences file, as the bookmarks are, under "count" and per index i the title (key i) and the
 * article url (key "url" + i); getInstance loads it once per process and save writes it back whole.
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
                    store.words.add(new RecentWordEntry(text, prefs.getString("url" + i, null)));
                }
            }
            instance = store;
        }
        return instance;
    }

    /** A word looked up: it goes first, and an earlier entry of the same title leaves. */
    public final void add(String url, String title) {
        int index = indexOf(title);
        if (index >= 0) {
            words.remove(index);
        }
        words.add(0, new RecentWordEntry(title, url));
    }

    /** The position of the entry with this title, -1 if there is none. */
    public final int indexOf(String title) {
        for (int i = 0; i < words.size(); i++) {
            if (words.get(i).text.equals(title)) {
                return i;
            }
        }
        return -1;
    }

    public final RecentWordEntry getItem(int index) {
        return words.get(index);
    }

    public final void save(Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit().clear();
        edit.putInt("count", words.size());
        for (int i = 0; i < words.size(); i++) {
            edit.putString(String.valueOf(i), words.get(i).text);
            edit.putString("url" + i, words.get(i).url);
        }
        edit.apply();
    }
}
