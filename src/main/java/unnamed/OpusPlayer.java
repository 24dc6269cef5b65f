/*
 * The shared Opus player. CommonUtils2.playStream opens a file through opusTool under fileLock,
 * sets up audioTrack and starts playThread (TaskRunnable kind 11), which decodes and writes PCM
 * while playState is 1; setting playState to 0 stops it. audioCallback holds the
 * CountryCodePicker (kind 6) whose first is the Context and second the audio button's BuilderState to reset
 * when playback ends.
 */
package unnamed;

import android.media.AudioTrack;

import com.fenlerel.opus.player.OpusTool;

import java.util.concurrent.locks.ReentrantLock;

public final class OpusPlayer {
    private static OpusPlayer instance;

    public final OpusTool opusTool = new OpusTool();
    public final ReentrantLock fileLock = new ReentrantLock();
    /** 0 stopped, 1 playing, 2 paused. */
    public volatile int playState;
    public String filePath;
    public int bufferSize;
    public AudioTrack audioTrack;
    public Thread playThread;
    public CountryCodePicker audioCallback;

    public static synchronized OpusPlayer getInstance() {
        if (instance == null) {
            instance = new OpusPlayer();
        }
        return instance;
    }

    /** Closes the open file and releases the audio track. */
    public void releaseResources() {
        fileLock.lock();
        try {
            opusTool.closeOpusFile();
        } finally {
            fileLock.unlock();
        }
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }
}
