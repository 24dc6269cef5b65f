/*
 * Copies or reads byte streams through an 8192-byte buffer, optionally reporting progress as each
 * chunk is written.
 */
package com.fenlerel.connect.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static interface Listener {
        void onProgress(long total);
    }

    public static void copy(InputStream is, OutputStream os) throws IOException {
        copy(is, os, null);
    }

    /**
     * Both streams are closed only after the copy reaches end of input; an exception midway leaves
     * them open for the caller.
     */
    public static void copy(InputStream is, OutputStream os, Listener listener) throws IOException {
        byte[] buf = new byte[8192];
        int count;
        while ((count = is.read(buf, 0, buf.length)) != -1) {
            os.write(buf, 0, count);
            if (listener != null) {
                // The listener receives the size of each chunk just written, not a running total,
                // so callers must add the values up themselves.
                listener.onProgress(count);
            }
        }
        is.close();
        os.close();
    }

    /**
     * Reads to end of stream and decodes as UTF-8; unlike copy, it leaves the input stream open.
     */
    public static String read(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int count;
        while ((count = is.read(buf, 0, buf.length)) != -1) {
            os.write(buf, 0, count);
        }

        return new String(os.toByteArray(), "utf-8");
    }

}
