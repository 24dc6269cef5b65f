/*
 * A stream that has already failed: on start it closes every subchannel with the stored non-OK
 * error, then dispatches that error, the stored options and empty headers to the given callbacks.
 * It can be started only once.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class ErrorStreamRunner extends StreamBase
{
    public final Context2 error;
    public final Options listener;
    public final DefaultTask[] subchannels;
    public boolean started;

    public ErrorStreamRunner(Context2 error, Options listener, DefaultTask[] subchannels) {
        // A constructor given an OK status fails at once with IllegalArgumentException.
        com.google.common.base.Preconditions.checkArgument(!error.isOk(), "error must not be OK");
        this.error = error;
        this.listener = listener;
        this.subchannels = subchannels;
    }

    @Override
    public final void start(MessageCallbacks listener) {
        // A second start throws IllegalStateException before any subchannel is touched.
        Preconditions.checkState(!started, "already started");
        started = true;

        for (DefaultTask subchannel: subchannels)
        {
            // All subchannels are closed before the callbacks see the error.
            subchannel.streamClosed(error);
        }

        Metadata headers = new Metadata();

        listener.onDispatch(error, this.listener, headers);
    }

    @Override
    public final void describeTo(HeaderBuilder builder) {
        builder.addKeyValue("error", error);
        builder.addKeyValue("progress", listener);
    }
}
