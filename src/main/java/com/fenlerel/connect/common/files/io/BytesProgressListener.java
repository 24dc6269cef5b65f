/*
 * Forwards each progress value reported during a stream copy to the bytes listener, paired with
 * the fixed total length given at construction.
 */
package com.fenlerel.connect.common.files.io;

import com.fenlerel.connect.common.util.StreamUtils;

public final class BytesProgressListener implements StreamUtils.Listener {
    public final long length;
    public final FilesIOUtil.BytesListener listener;

    public BytesProgressListener(FilesIOUtil.BytesListener listener, long length) {
        this.listener = listener;
        this.length = length;
    }

    @Override
    public final void onProgress(final long progress) {
        listener.onBytesUploaded(progress, length);
    }
}
