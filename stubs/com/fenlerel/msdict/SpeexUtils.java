/*
 * Stand-in for the app's Speex decoder, which is in no file and which no served package has.
 * CommonUtils2.playStream hands it a dictionary's Speex sound
 * (format 2): here the stream is read to its end and nothing is played.
 */
package com.fenlerel.msdict;

import java.io.IOException;
import java.io.InputStream;

public final class SpeexUtils {
    private SpeexUtils() {
    }

    public static void createAudioTrack(InputStream stream) {
        byte[] buffer = new byte[4096];
        try {
            while (stream.read(buffer) != -1) {
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
