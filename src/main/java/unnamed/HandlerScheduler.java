/*
 * A scheduler that runs work through the given Handler, and every worker it creates shares that
 * same Handler.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends TaskScheduler {
    public final Handler handler;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final TaskWorker createWorker() {
        return new HandlerWorker(this.handler);
    }

    /**
     * The runnable is posted with zero delay inside a PostedRunnable, and that same object is
     * returned as the Disposable handle for the posted work.
     */
    @Override
    public final Disposable scheduleDirect(Runnable runnable) {
        TimeUnit timeUnit = TimeUnit.NANOSECONDS;
        if (timeUnit != null) {
            Handler handler = this.handler;
            PostedRunnable postedRunnable = new PostedRunnable(handler, runnable);
            handler.postDelayed(postedRunnable, 0L);
            return postedRunnable;
        }
        Log2.throwNullPointerException("unit == null");
        return null;
    }
}
