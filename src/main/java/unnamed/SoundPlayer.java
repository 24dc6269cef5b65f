/*
 * Plays the pronunciation of an article's word: one request at a time per article page, a new
 * press replacing the request still queued.
 */
package unnamed;

import android.net.Uri;

import androidx.fragment.app.Fragment;

public final class SoundPlayer {
    public final Fragment host;
    public WotdAudioRequest request;

    public SoundPlayer(Fragment host) {
        this.host = host;
    }

    public void playSound(String word, String lang, BuilderState view) {
        String query = "?audio&" + (lang != null ? "lang=" + Uri.encode(lang) + "&" : "")
                + "txt=" + Uri.encode(word);
        MSDictEngine2 engine = MSDictEngine2.getInstance(host.getActivity());
        if (request != null) {
            engine.removeListener(request);
        }
        engine.addListener(request = new WotdAudioRequest(host, query, view, 1));
    }
}
