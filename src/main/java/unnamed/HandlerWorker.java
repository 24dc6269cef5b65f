/*
 * Runs tasks on the thread behind an Android Handler, wrapping each one in af0 and posting it at
 * once. dispose blocks new tasks and removes the pending ones.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

public final class HandlerWorker extends gp1 {
    public volatile boolean disposed;
    public final Handler handler;

    public HandlerWorker(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final Disposable schedule(Runnable runnable, TimeUnit timeUnit) {
        EmptyDisposable emptyDisposable = EmptyDisposable.INSTANCE;
        // Always posted without delay; the given unit is not used
        if (TimeUnit.NANOSECONDS == null) {
            Log2.throwNullPointer("unit == null");
            return null;
        } else if (this.disposed) {
            return emptyDisposable;
        } else {
            af0 scheduled = new af0(this.handler, runnable);
            Message message = Message.obtain(this.handler, scheduled);
            // Tagging the message with this worker lets dispose drop all of its pending messages
            // through removeCallbacksAndMessages(this).
            message.obj = this;
            this.handler.sendMessageDelayed(message, 0);
            // A dispose that ran during posting is caught here, and the just-posted callback is
            // removed so it does not run.
            if (!this.disposed) {
                return scheduled;
            }
            this.handler.removeCallbacks(scheduled);
            return emptyDisposable;
        }
    }

    @Override
    public final void dispose() {
        this.disposed = true;
        this.handler.removeCallbacksAndMessages(this);
    }
}
