/*
 * A class with several roles chosen by kind. The home screen's role and the engine's audio role
 * are written here.
 *
 * Audio (kind 0 from MSDictEngine.loadDictionary): engine, serverUri, listener and marker are set
 * there; dispatch plays a word's pronunciation. The WAV file lies at <serverUri>wav/<word>.wav on
 * the audio server and is kept under the engine's folder for that server (resolvePath + "wav/").
 * A file already there is played at once, else it is fetched first (a failed fetch leaves none);
 * both run on a thread of their own, one request per server at a time, and end the request on the
 * engine's handler (an error through ErrorPoster kind 0).
 *
 * Home (kind 0 on the home screen) drives the "more dictionaries" panel: refresh shows the panel
 * until the user dismisses it, its action button opens the store list of more dictionaries (the same step as the
 * home menu's "more dictionaries" item), and its dismiss button hides it for the life of the
 * fragment.
 */
package unnamed;

import android.view.View;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import androidx.fragment.app.Fragment;

import com.fenlerel.msdict.viewer.MainActivity;

public final class RequestBuilder {
    public final int kind;
    public Fragment fragment;
    public View rootView;
    public View panelView;
    public View actionButton;
    public View dismissButton;
    public boolean dismissed;
    public Object engine;
    public Object serverUri;
    public Object listener;
    public Object marker;

    public RequestBuilder(int kind) {
        this.kind = kind;
    }

    public final void refresh() {
        if (panelView != null) {
            panelView.setVisibility(dismissed ? View.GONE : View.VISIBLE);
        }
    }

    public final void onAction() {
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).showMoreDictionaries();
        }
    }

    public final void dismiss() {
        dismissed = true;
        refresh();
    }

    public final void dispatch(MSDictEngine engine, String word) throws ErrorCodeException {
        if (word == null || word.length() == 0) {
            throw new ErrorCodeException(1);
        }
        String name = PathEncoder.encode(word);
        File file = new File(engine.getStorage().resolvePath((String) serverUri) + "wav/"
                + name.substring(1, name.length() - 1) + ".wav");
        Thread thread = new Thread(() -> {
            synchronized (marker) {
                boolean cached = file.exists();
                try {
                    BuilderState player = new BuilderState(0);
                    if (cached) {
                        player.playAudioFile(file.getAbsolutePath());
                    } else {
                        HttpURLConnection connection = (HttpURLConnection) new URL(serverUri + "wav/"
                                + URLEncoder.encode(word, "UTF-8") + ".wav").openConnection();
                        try {
                            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                                throw new ErrorCodeException(3, word);
                            }
                            player.open(file.getAbsolutePath());
                            try (InputStream input = connection.getInputStream()) {
                                byte[] buffer = new byte[4096];
                                for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
                                    player.writeChunk(read, buffer);
                                }
                            }
                            player.finish();
                        } finally {
                            connection.disconnect();
                        }
                    }
                    engine.handler.post(() -> engine.callback.onFinish());
                } catch (Exception e) {
                    if (!cached) {
                        file.delete();
                    }
                    engine.handler.post(new ErrorPoster(engine, e, 0));
                }
            }
        }, "AudioRequest-" + marker);
        thread.start();
    }
}
