/*
 * Stream listener that queues calls until delegating is switched on and afterwards forwards them
 * straight to the delegate. Calls made before that are wrapped as Runnables and added to
 * pendingTasks under this object's monitor. Once delegating is true, enqueue runs each task
 * immediately instead of queueing it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class DeferredEmitter extends StreamListener {

    public final StreamListener delegate;
    public volatile boolean delegating;
    public List pendingTasks = new ArrayList();

    public DeferredEmitter(StreamListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void subscribe(StreamContext context, StreamHeaders headers) {
        // subscribe always goes through enqueue, even when delegating is already on.
        enqueue(new DeferredCall(this, context, headers, 8, false));
    }

    @Override
    public final void onError(StreamHeaders headers) {
        // Fast path that reads the volatile flag without locking; when it is false, the call is
        // queued instead.
        if (delegating) {
            delegate.onError(headers);
            return;
        }
        enqueue(new RetryAction(10, this, headers));
    }

    @Override
    public final void onNext(Object value) {
        if (delegating) {
            delegate.onNext(value);
            return;
        }
        enqueue(new RetryAction(11, this, value));
    }

    @Override
    public final void onComplete() {
        if (delegating) {
            delegate.onComplete();
            return;
        }
        enqueue(new LayoutCheckRunnable(this, 14));
    }

    public final void enqueue(Runnable task) {
        boolean run;
        // The check and the add happen under the same monitor, so each task is either queued or
        // run, never both.
        synchronized (this) {
            run = delegating;
            if (!run) {
                pendingTasks.add(task);
                return;
            }
        }
        // Runs outside the lock, so the delegate's work does not hold this object's monitor.
        task.run();
    }

}
