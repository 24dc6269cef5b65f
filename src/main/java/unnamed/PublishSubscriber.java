/*
 * Connects one upstream source to a changing set of InnerSubscriber children and multicasts each
 * item to all of them at the pace of the slowest child. Items sit in an own queue of prefetch
 * capacity, or in the upstream's own queue when it fuses. Every signal funnels into drain, which
 * the AtomicInteger this class extends keeps to one running thread. The children array is
 * copy-on-write and is swapped to TERMINATED on completion, error or dispose, and at that point
 * the instance also clears itself from the shared connection slot.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class PublishSubscriber extends AtomicInteger implements Event, Disposable {

    private static final long serialVersionUID = -202316842419149694L;

    /**
     * Shared slot holding the active instance; this instance sets it to null only while the slot
     * still holds this instance.
     */
    public final AtomicReference<PublishSubscriber> connection;

    public final AtomicBoolean connected;

    /**
     * Capacity of the own queue and the first count passed to the upstream's setTimeout.
     */
    public final int prefetch;

    public final AtomicReference<Subscription> upstream;

    /**
     * Copy-on-write: drain iterates a snapshot, and writers replace the whole array by
     * compare-and-set.
     */
    public final AtomicReference<InnerSubscriber[]> subscribers;

    public static final InnerSubscriber[] EMPTY_SUBSCRIBERS = new InnerSubscriber[0];

    /**
     * Empty like EMPTY_SUBSCRIBERS but a distinct object, so an identity check tells "no children
     * yet" apart from "finished".
     */
    public static final InnerSubscriber[] TERMINATED = new InnerSubscriber[0];

    /**
     * Null while active, then NotificationLite.COMPLETE or an ErrorNotification; only the first
     * onError or onComplete sets it.
     */
    public volatile Serializable terminal;

    /**
     * Null until onSubscribe; drain treats a null queue as empty.
     */
    public volatile SimpleQueue queue;

    public int sourceMode;

    public PublishSubscriber(AtomicReference<PublishSubscriber> connection, int prefetch) {
        this.upstream = new AtomicReference<Subscription>();
        this.subscribers = new AtomicReference<InnerSubscriber[]>(EMPTY_SUBSCRIBERS);
        this.connection = connection;
        this.connected = new AtomicBoolean();
        this.prefetch = prefetch;
    }

    @Override
    public final void onSubscribe(Subscription s) {
        if (Requests.setOnce(this.upstream, s)) {
            // use the upstream's own queue when it supports fusion
            if (s instanceof PurgableArrayManager) {
                FusedQueue qs = (PurgableArrayManager) s;

                // With result 1, terminal is COMPLETE before any item is read, so drain delivers
                // what is queued and finishes once poll returns null; setTimeout is never called
                // in this mode.
                int m = qs.requestFusion(7);
                if (m == 1) {
                    sourceMode = m;
                    queue = qs;
                    terminal = NotificationLite.COMPLETE;
                    drain();
                    return;
                }
                // With result 2 the upstream fills qs itself, and onNext only triggers drain.
                if (m == 2) {
                    sourceMode = m;
                    queue = qs;

                    s.setTimeout(prefetch);
                    return;
                }
            }

            // Any other fusion result, or a source that cannot fuse, gets an own BoundedQueue.
            queue = new BoundedQueue(prefetch);

            s.setTimeout(prefetch);
        }
    }

    @Override
    public final void onNext(Object t) {
        // In fused modes the item is already in the upstream's queue, so t is not offered and only
        // drain runs.
        if (sourceMode == 0) {
            if (!queue.offer(t)) {
                // A full queue turns into a terminal error rather than a dropped item.
                onError(new AppException("Prefetch queue is full?!"));
                return;
            }
        }
        drain();
    }

    @Override
    public final void onError(Throwable t) {
        // Only the first terminal signal counts; a later error goes to DialogUtils.report.
        if (terminal == null) {
            terminal = new ErrorNotification(t);
            drain();
        } else {
            DialogUtils.report(t);
        }
    }

    @Override
    public final void onComplete() {
        if (terminal == null) {
            terminal = NotificationLite.COMPLETE;
            drain();
        }
    }

    /**
     * Finds the producer with equals; an empty or TERMINATED array, or a missing producer, leaves
     * the array unchanged. Removing index 1 from [a, b, c] copies a, then c into slot 1, giving
     * [a, c]. A failed compare-and-set means the array changed meanwhile, so the loop retries on a
     * fresh snapshot.
     */
    public final void remove(InnerSubscriber producer) {
        for (;;) {
            InnerSubscriber[] c = subscribers.get();
            int len = c.length;
            if (len == 0) {
                return;
            }

            int j = -1;

            for (int i = 0; i < len; i++) {
                if (c[i].equals(producer)) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }

            InnerSubscriber[] u;
            if (len == 1) {
                u = EMPTY_SUBSCRIBERS;
            } else {
                u = new InnerSubscriber[len - 1];
                System.arraycopy(c, 0, u, 0, j);
                System.arraycopy(c, j + 1, u, j, len - j - 1);
            }

            if (subscribers.compareAndSet(c, u)) {
                return;
            }
        }
    }

    /**
     * Only the call that raises the counter from 0 runs the loop; the others just increment it,
     * and missed makes the loop run again until all those increments are used up.
     */
    public final void drain() {
        if (getAndIncrement() != 0) {
            return;
        }

        int missed = 1;
        AtomicReference<InnerSubscriber[]> subscribers = this.subscribers;
        InnerSubscriber[] inners = subscribers.get();

        for ( ; ; ) {

            SimpleQueue q = queue;
            boolean empty = q == null || q.isEmpty();
            if (checkTerminated(terminal, empty)) {
                return;
            }

            if (!empty) {
                int len = inners.length;
                // The smallest outstanding demand among live children: children at 5 requested
                // with 2 emitted and at 10 with 0 give min(3, 10) = 3. Long.MIN_VALUE marks a
                // cancelled child, which is skipped.
                long maxRequested = Long.MAX_VALUE;

                int innerCompleted = 0;

                for (InnerSubscriber inner : inners) {
                    long r = inner.get();
                    if (r != Long.MIN_VALUE) {
                        maxRequested = Math.min(maxRequested, r - inner.emitted);
                    } else {
                        innerCompleted++;
                    }
                }

                // every inner subscriber is cancelled: consume one item at a time
                if (len == innerCompleted) {
                    // Also taken when there are no children at all (0 == 0), so items are polled
                    // and dropped one by one, with setTimeout(1) after each.
                    Object v;
                    Serializable term = terminal;

                    try {
                        v = q.poll();
                    } catch (Throwable err) {
                        // Fatal errors are rethrown; others cancel the upstream and become the
                        // terminal error, which checkTerminated delivers.
                        MiscUtils2.rethrowFatal(err);
                        upstream.get().cancel();
                        term = new ErrorNotification(err);
                        terminal = term;
                        v = null;
                    }

                    empty = v == null;

                    if (checkTerminated(term, empty)) {
                        return;
                    }

                    // a synchronously fused source is never requested from
                    if (sourceMode != 1) {
                        upstream.get().setTimeout(1);
                    }

                    continue;
                }

                int e = 0;
                while (e < maxRequested) {
                    Object v;
                    // terminal is read before poll, so a completion seen together with an empty
                    // poll means no item is left behind.
                    Serializable term = terminal;

                    try {
                        v = q.poll();
                    } catch (Throwable err) {
                        MiscUtils2.rethrowFatal(err);
                        upstream.get().cancel();
                        term = new ErrorNotification(err);
                        terminal = term;
                        v = null;
                    }

                    empty = v == null;

                    if (checkTerminated(term, empty)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    boolean innerCancelled = false;
                    for (InnerSubscriber inner : inners) {
                        long r = inner.get();
                        if (r != Long.MIN_VALUE) {
                            // Children with unbounded demand (Long.MAX_VALUE) do not count emitted
                            // items.
                            if (r != Long.MAX_VALUE) {
                                inner.emitted++;
                            }
                            inner.downstream.onNext(v);
                        } else {
                            innerCancelled = true;
                        }
                    }

                    e++;

                    // A cancelled child or a changed array stops this pass so maxRequested is
                    // recomputed for the new children; the items taken so far are passed to
                    // setTimeout first.
                    InnerSubscriber[] freshInners = subscribers.get();
                    if (innerCancelled || freshInners != inners) {
                        if (e != 0) {
                            if (sourceMode != 1) {
                                upstream.get().setTimeout(e);
                            }
                            e = 0;
                        }
                        inners = freshInners;
                        break;
                    }
                }

                // Passes the number of items taken in this pass to setTimeout, skipped in mode 1
                // as elsewhere.
                if (e != 0) {
                    if (sourceMode != 1) {
                        upstream.get().setTimeout(e);
                    }
                }

                // Loops again while demand remained and the queue still had items; otherwise it
                // settles the missed count.
                if (maxRequested != 0L && !empty) {
                    continue;
                }
            }

            // Subtracts the work already handled; a nonzero result means signals arrived
            // meanwhile, so the loop reruns with a fresh children snapshot.
            missed = addAndGet(-missed);
            if (missed == 0) {
                break;
            }
            inners = subscribers.get();
        }
    }

    /**
     * A completion ends only once the queue is empty, while an error ends at once and drops queued
     * items. Either way the instance leaves the connection slot if it still owns it, and swapping
     * in TERMINATED hands the children to exactly one caller. With no children the error goes to
     * DialogUtils.report.
     */
    public final boolean checkTerminated(Object term, boolean empty) {
        if (term != null) {
            if (term == NotificationLite.COMPLETE) {
                if (empty) {
                    while (!connection.compareAndSet(this, null) && connection.get() == this) {
                        // retry while this instance is still the current connection
                    }

                    for (InnerSubscriber inner : subscribers.getAndSet(TERMINATED)) {
                        inner.downstream.onComplete();
                    }
                    return true;
                }
            } else {
                Throwable err = ((ErrorNotification) term).error;

                while (!connection.compareAndSet(this, null) && connection.get() == this) {
                    // retry while this instance is still the current connection
                }

                InnerSubscriber[] a = subscribers.getAndSet(TERMINATED);
                if (a.length != 0) {
                    for (InnerSubscriber inner : a) {
                        inner.downstream.onError(err);
                    }
                } else {
                    DialogUtils.report(err);
                }

                return true;
            }
        }
        return false;
    }

    /**
     * The plain get skips the write when already terminated; only the caller whose getAndSet still
     * sees a live array clears the connection and cancels the upstream, so repeated calls do this
     * once.
     */
    @Override
    public final void dispose() {
        AtomicReference<InnerSubscriber[]> subscribers = this.subscribers;
        InnerSubscriber[] current = subscribers.get();
        if (current != TERMINATED) {
            current = subscribers.getAndSet(TERMINATED);
            if (current != TERMINATED) {
                while (!connection.compareAndSet(this, null) && connection.get() == this) {
                    // retry while this instance is still the current connection
                }

                Requests.cancel(upstream);
            }
        }
    }

    /**
     * True after completion, error or dispose, since all three install TERMINATED.
     */
    public final boolean isTerminated() {
        return subscribers.get() == TERMINATED;
    }
}
