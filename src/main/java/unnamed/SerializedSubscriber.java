/*
 * Wraps a downstream Event so that its signals never overlap. The AtomicInteger value counts work
 * in progress: onNext only delivers when it can raise the count from 0, and onComplete or onError
 * deliver directly or leave the delivery to a running onNext. Errors are gathered in ErrorHolder,
 * and the terminal signal is taken from it. Amounts requested before the upstream arrives are
 * summed in requested and passed on once the upstream is set. onSubscribe is accepted only once.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SerializedSubscriber extends AtomicInteger implements Event, CancellableDelay
{
    private static final long serialVersionUID = -4945028590049415624L;

    public final Event downstream;
    public final ErrorHolder errors;
    public final AtomicLong requested;
    public final AtomicReference<CancellableDelay> upstream;
    public final AtomicBoolean once;
    public volatile boolean done;

    public SerializedSubscriber(Event downstream) {
        this.downstream = downstream;
        this.errors = new ErrorHolder();
        this.requested = new AtomicLong();
        this.upstream = new AtomicReference();
        this.once = new AtomicBoolean();
    }

    @Override
    public final void onNext(Object element) {
        final int get = this.get();
        // If another signal holds the counter, the element is not delivered.
        if (get == 0 && this.compareAndSet(0, 1)) {
            this.downstream.onNext(element);
            // A non-zero result means a terminal signal came during onNext and left its delivery
            // here. Example: onNext sets 1, onComplete raises it to 2 and returns, and the
            // decrement gives 1, so onComplete is sent from this thread.
            if (this.decrementAndGet() != 0) {
                final ErrorHolder errors = this.errors;
                final Throwable b = ErrorHelper.terminate(errors);
                if (b != null) {
                    this.downstream.onError(b);
                } else {
                    this.downstream.onComplete();
                }
            }
        }
    }

    @Override
    public final void onSubscribe(CancellableDelay sub) {
        if (this.once.compareAndSet(false, true)) {
            // The downstream gets this wrapper before the upstream is stored, so any requests it
            // makes in that window build up in requested.
            this.downstream.onSubscribe(this);
            if (SubscriptionHelper.setOnce(this.upstream, sub)) {
                // getAndSet takes the pending amount out once, so it is never forwarded twice.
                final long andSet = this.requested.getAndSet(0L);
                if (andSet != 0L) {
                    sub.setTimeout(andSet);
                }
            }
        } else {
            // A second subscription is cancelled along with the first, and the downstream gets an
            // IllegalStateException.
            sub.cancel();
            this.cancel();
            this.onError(new IllegalStateException("§2.12 violated: onSubscribe must be called at most once"));
        }
    }

    @Override
    public final void cancel() {
        // After a terminal signal, done stops the upstream from being cancelled again.
        if (!this.done) {
            SubscriptionHelper.cancel(this.upstream);
        }
    }

    @Override
    public final void setTimeout(long n) {
        // Zero or negative amounts cancel and signal an IllegalArgumentException instead of being
        // forwarded.
        if (n <= 0L) {
            this.cancel();
            this.onError(new IllegalArgumentException(TextHelper.concatLongAndString(n, "§3.9 violated: positive request amount required but it was ")));
            return;
        }
        final CancellableDelay current = this.upstream.get();
        if (current != null) {
            current.setTimeout(n);
            return;
        }
        if (SubscriptionHelper.validate(n)) {
            final AtomicLong requested = this.requested;
            BackpressureHelper.add(requested, n);
            // Checked again after adding, for an upstream set between the first check and the add;
            // getAndSet makes this path or onSubscribe forward the sum, never both.
            final CancellableDelay later = this.upstream.get();
            if (later != null) {
                final long andSet = requested.getAndSet(0L);
                if (andSet != 0L) {
                    later.setTimeout(andSet);
                }
            }
        }
    }

    @Override
    public final void onComplete() {
        this.done = true;
        final Event downstream = this.downstream;
        final ErrorHolder errors = this.errors;
        // A count of 0 means no onNext is running, so delivery happens here; otherwise the running
        // onNext delivers it when it exits.
        if (this.getAndIncrement() == 0) {
            final Throwable b = ErrorHelper.terminate(errors);
            if (b != null) {
                downstream.onError(b);
            } else {
                downstream.onComplete();
            }
        }
    }

    @Override
    public final void onError(final Throwable t) {
        this.done = true;
        final Event downstream = this.downstream;
        final ErrorHolder errors = this.errors;
        // When addError returns false, the error goes to UndeliverableErrors.report instead of
        // downstream.
        if (ErrorHelper.addError(errors, t)) {
            if (this.getAndIncrement() == 0) {
                downstream.onError(ErrorHelper.terminate(errors));
            }
        } else {
            UndeliverableErrors.report(t);
        }
    }
}
