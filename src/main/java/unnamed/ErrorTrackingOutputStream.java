/*
 * Wraps a FileOutputStream so that no IOException from write, flush or close reaches the caller.
 * Each failure is swallowed and sets errorHolder.isPaused to true, which callers must check
 * instead. The flag is never reset here.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

public final class ErrorTrackingOutputStream extends FilterOutputStream {
    public final SyncManager errorHolder;

    public ErrorTrackingOutputStream(SyncManager holder, FileOutputStream out) {
        super(out);
        errorHolder = holder;
    }

    @Override
    public final void close() {
        try {
            out.close();
        } catch (IOException e) {
            errorHolder.isPaused = true;
        }
    }

    @Override
    public final void write(int b) {
        try {
            out.write(b);
        } catch (IOException e) {

            errorHolder.isPaused = true;
        }
    }

    /**
     * Overridden so the block goes to out in one call, instead of FilterOutputStream's default of
     * one write per byte.
     */
    @Override
    public final void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            errorHolder.isPaused = true;
        }
    }

    @Override
    public final void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            errorHolder.isPaused = true;
        }
    }
}
