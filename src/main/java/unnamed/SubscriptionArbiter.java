/*
 * Arbitrates between a current upstream CancellableDelay and a replacement one. It tracks how much
 * has been requested but not yet produced, so a new upstream is asked for exactly the outstanding
 * amount. The inherited AtomicInteger is a work-in-progress counter. A thread that moves it from 0
 * to 1 updates remaining and upstream directly; any other thread parks its change in pending,
 * requested or produced and calls drain. drainLoop applies the parked changes until the counter
 * returns to 0, so only one thread at a time mutates these fields.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public abstract class SubscriptionArbiter extends AtomicInteger implements CancellableDelay {
    private static final long serialVersionUID = -2189523197179400958L;
    /**
     * Set once remaining reaches Long.MAX_VALUE; after that setTimeout and produced stop tracking
     * amounts.
     */
    public boolean unbounded;
    public final AtomicReference pending = new AtomicReference<>();
    public final AtomicLong requested = new AtomicLong();
    public final AtomicLong produced = new AtomicLong();
    public CancellableDelay upstream;
    /**
     * Amount requested and not yet produced; Long.MAX_VALUE means unbounded and is never reduced.
     */
    public long remaining;
    public volatile boolean cancelled;

    /**
     * Only the caller that raises the counter from 0 runs the loop; other callers just record a
     * missed pass for it.
     */
    public final void drain() {
        if (this.getAndIncrement() == 0) {
            drainLoop();
        }
    }

    public void setSubscription(CancellableDelay subscription) {
        this.replaceSubscription(subscription);
    }

    @Override
    public final void cancel() {
        // Only sets the flag; the actual cancellation of upstream and of any pending subscription
        // happens inside drainLoop while the counter is held.
        if (!this.cancelled) {
            this.cancelled = true;
            this.drain();
        }
    }

    /**
     * Adds n to remaining through td0.c and forwards n to the current upstream.
     */
    @Override
    public final void setTimeout( long n) {
        if (!Requests.validate(n)) {
            return;
        }
        if (this.unbounded) {
            return;
        }
        if (this.get() == 0 && this.compareAndSet(0, 1)) {
            long longValue = this.remaining;
            if (longValue != Long.MAX_VALUE && (longValue = td0.c(longValue, n)) == Long.MAX_VALUE) {
                this.unbounded = true;
            }
            this.remaining = longValue;
            final CancellableDelay currentSub = this.upstream;
            // Other threads may have parked changes while this one held the counter, so those are
            // drained before the request is forwarded outside the section.
            if (this.decrementAndGet() != 0) {
                this.drainLoop();
            }
            if (currentSub != null) {
                currentSub.setTimeout(n);
            }
        } else {
            td0.b(this.requested, n);
            this.drain();
        }
    }

    public final void drainLoop() {
        // missed counts the passes owed. requestAmount and requestTarget collect a single request
        // to issue after the loop exits.
        int missed = 1;
        long requestAmount = 0L;
        CancellableDelay requestTarget = null;

        while (true) {
             CancellableDelay nextSubscription = (CancellableDelay)this.pending.get();
            if (nextSubscription != null) {
                nextSubscription = (CancellableDelay)this.pending.getAndSet((Object)null);
            }

            long r = this.requested.get();
            if (r != 0L) {
                r = this.requested.getAndSet(0L);
            }

            long p = this.produced.get();
            if (p != 0L) {
                p = this.produced.getAndSet(0L);
            }

            CancellableDelay currentSubscription = this.upstream;
            if (this.cancelled) {
                if (currentSubscription != null) {
                    currentSubscription.cancel();
                    this.upstream = null;
                }

                if (nextSubscription != null) {
                    nextSubscription.cancel();
                }
            } else {
                long mr = this.remaining;
                if (mr != Long.MAX_VALUE) {
                    mr = td0.c(mr, r);
                    if (mr != Long.MAX_VALUE) {
                        // remaining becomes remaining + r - p; for 10 with r = 5 and p = 3 it
                        // becomes 12. A negative result is reported and clamped to 0.
                        mr -= p;
                        if (mr < 0L) {
                            DialogUtils.reportError(new StateCheckException(PathUtils.concatLongAndString(mr, "More produced than requested: ")));
                            mr = 0L;
                        }
                    }

                    this.remaining = mr;
                }

                // A new subscription takes over as upstream and is asked for the whole remaining
                // amount; otherwise the current one receives only the newly requested r.
                if (nextSubscription != null) {
                    this.upstream = nextSubscription;
                    if (mr != 0L) {
                        requestAmount = td0.c(requestAmount, mr);
                        requestTarget = nextSubscription;
                    }
                } else if (currentSubscription != null && r != 0L) {
                    requestAmount = td0.c(requestAmount, r);
                    requestTarget = currentSubscription;
                }
            }

            // Subtracts the passes just handled; a nonzero result means more changes arrived, so
            // the loop runs again.
            missed = this.addAndGet(-missed);
            if (missed == 0) {
                if (requestAmount != 0L) {
                    // The request is issued only after the counter reaches 0.
                    requestTarget.setTimeout(requestAmount);
                }

                return;
            }
        }
    }

    /**
     * Subtracts producedCount from remaining. With remaining 2 and producedCount 5, the -3 is
     * reported and remaining becomes 0.
     */
    public final void produced(long producedCount) {
        if (this.unbounded) {
        } else {
            if (this.get() == 0 && this.compareAndSet(0, 1)) {
                long remainingCount = this.remaining;
                if (remainingCount != Long.MAX_VALUE) {
                    remainingCount -= producedCount;
                    if (remainingCount < 0L) {
                        DialogUtils.reportError(new StateCheckException(PathUtils.concatLongAndString(remainingCount, "More produced than requested: ")));
                        remainingCount = 0L;
                    }

                    this.remaining = remainingCount;
                }

                if (this.decrementAndGet() != 0) {
                    this.drainLoop();
                }

            } else {
                td0.b(this.produced, producedCount);
                this.drain();
            }
        }
    }

    /**
     * A cancelled arbiter cancels any new subscription at once. Otherwise the new one becomes
     * upstream and is asked for remaining; the previous upstream is replaced without being
     * cancelled.
     */
    public final void replaceSubscription( CancellableDelay newSubscription) {
        if (this.cancelled) {
            newSubscription.cancel();
        } else {
            ActivityUtils.checkNotNull(newSubscription, "s is null");
            if (this.get() == 0 && this.compareAndSet(0, 1)) {
                this.upstream = newSubscription;
                long requestCount = this.remaining;
                if (this.decrementAndGet() != 0) {
                    this.drainLoop();
                }

                if (requestCount != 0L) {
                    newSubscription.setTimeout(requestCount);
                }

            } else {
                // Only the latest parked subscription survives; an earlier one still in pending is
                // overwritten.
                this.pending.getAndSet(newSubscription);
                this.drain();
            }
        }
    }
}
