/*
 * Keeps one live PublishSubscriber in the StateForwarder's shared resultRef and schedules it to
 * connect once, even when several threads call flushPending together.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public abstract class Observer extends Scheduler {

    // Installs a fresh subscriber when none is live, then connects the current one once.
    public final void flushPending() {
        // Every instance must also be a StateForwarder, or this cast throws ClassCastException.
        final var forwarder = (StateForwarder)this;
        PublishSubscriber current;
        outer:
        while (true) {
            final AtomicReference resultRef = forwarder.resultRef;
            current = (PublishSubscriber)resultRef.get();
            if (current != null && !current.isTerminated()) {
                break;
            }
            final var created = new PublishSubscriber(resultRef, forwarder.index);
            // Retries the swap only while the reference still holds the value read; if another
            // thread changed it, the outer loop rereads and can adopt that subscriber.
            do {
                if (resultRef.compareAndSet(current, created)) {
                    current = created;
                    break outer;
                }
            } while (resultRef.get() == current);
        }
        final AtomicBoolean connected = current.connected;
        // The get filters repeat calls cheaply, and the compareAndSet lets only one caller
        // schedule.
        if (!connected.get() && connected.compareAndSet(false, true)) {
            forwarder.scheduler.schedule(current);
        }
    }
}
