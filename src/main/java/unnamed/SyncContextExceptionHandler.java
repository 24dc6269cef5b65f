/*
 * Handles an uncaught exception in the channel's synchronization context by putting the owning
 * channel into a panic state. It always logs the error. On the first call only, it disables the
 * backoff reconnector and cancels its pending task, and it resets subchannels. It then installs a
 * picker built from the exception, clears the subchannel selection and reports TRANSIENT_FAILURE.
 */
package unnamed;

import java.util.concurrent.Future;
import java.util.logging.Level;

public final class SyncContextExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final ChannelBuilder owner;

    public SyncContextExceptionHandler(ChannelBuilder channelBuilder) {
        this.owner = channelBuilder;
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable e) {
        ChannelBuilder channelBuilder = this.owner;
        ChannelBuilder.logger.log(Level.SEVERE, "[" + channelBuilder.target + "] Uncaught exception in the SynchronizationContext. Panic!", e);
        // The panicked flag makes later calls only log.
        if (channelBuilder.panicked) {
            return;
        }
        channelBuilder.panicked = true;
        Reconnector reconnector = channelBuilder.backoff;
        reconnector.enabled = false;
        Future<?> future = reconnector.pendingTask;
        if (future != null) {
            future.cancel(false);
            reconnector.pendingTask = null;
        }
        channelBuilder.resetSubchannels(false);
        PanicPicker panicPicker = new PanicPicker(e);
        channelBuilder.panicPicker = panicPicker;
        channelBuilder.pickerHolder.updatePicker(panicPicker);
        channelBuilder.subchannelSelector.select(null);
        channelBuilder.channelLogger.log(4, "PANIC! Entering TRANSIENT_FAILURE");
        channelBuilder.stateListener.updateState(ConnectivityState.TRANSIENT_FAILURE);
    }
}
