/*
 * MediaPlayer completion callback that sets the TextureVideoView's currentState to 5 when playback
 * ends; the player argument is not read.
 */
package unnamed;

import android.media.MediaPlayer;

import com.fenlerel.connect.client.utils.TextureVideoView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final TextureVideoView view;

    public VideoCompletionListener(TextureVideoView view) {
        this.view = view;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        view.currentState = 5;
    }

}
