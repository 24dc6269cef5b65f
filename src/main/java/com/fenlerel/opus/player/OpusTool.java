/*
 * Loads the native opustool library when the class is first used and exposes its Opus file
 * functions as native methods. A failed load is only logged, so the class still loads and any
 * native call then throws UnsatisfiedLinkError.
 */
package com.fenlerel.opus.player;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Class used to interface with the native opus code
 */
public class OpusTool {

    static {
        try {
            System.loadLibrary("opustool");

        } catch (UnsatisfiedLinkError e) {
            Log.e(OpusTool.class.getName(), "Could not load library ");
        }
    }

    /**
     * Checks whether a file is an Opus file
     */
    public static native int isOpusFile(String path);

    public native int openOpusFile(String path);

    public native void closeOpusFile();

    public native int getChannelCount();

    public native void readOpusFile(ByteBuffer buffer, int bufferSize);

    public native int getFinished();

    public native int getSize();
}
