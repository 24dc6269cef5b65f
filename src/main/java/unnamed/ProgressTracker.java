/*
 * A progress holder that starts with the given count as both total and remaining, and with
 * progress at zero. Its start callback and its installed, extracted and copied callbacks all do
 * nothing.
 */
package unnamed;

import android.content.Context;

public final class ProgressTracker extends FontMetricsHolder {
    public ProgressTracker(Context context, int count) {
        super(context);
        total = count;
        remaining = count;
        progress = 0;
    }
    @Override
    public final void start() {
    }

    @Override
    public final void onInstalled(final long byteCount) {
    }

    @Override
    public final void onExtracted(final long byteCount) {
    }

    @Override
    public final void onDataCopied(final long byteCount) {
    }
}
