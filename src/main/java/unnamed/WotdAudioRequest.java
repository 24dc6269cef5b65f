/*
 * A pronunciation request queued on the dictionary engine: its operation name is an
 * "audio&[lang=..&]txt=<word>" query (the word of the day's sound url, or the one SoundPlayer
 * builds for an article). The engine pauses it while the sound is fetched and played, then
 * finishes it; the audio button's BuilderState (may be null) follows those steps.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

public final class WotdAudioRequest extends ErrorHandler {
    public final Fragment host;
    public final BuilderState view;

    public WotdAudioRequest(Fragment host, String query, BuilderState view, int retries) {
        super(query);
        this.host = host;
        this.view = view;
        this.retryCount = retries;
    }

    @Override
    public Context getContext3() {
        return host.getActivity();
    }

    /** The sound is being played: the button comes back in place of the progress. */
    @Override
    public void onPause() {
        if (view != null) {
            view.runOnUiThreadStart();
        }
    }

    @Override
    public void onFinish() {
        if (view != null) {
            view.resetAlpha();
        }
    }

    @Override
    public void handleError2(Throwable aException) {
        if (view != null) {
            view.runOnUiThreadStart();
            view.resetAlpha();
        }
        super.handleError2(aException);
    }
}
