/*
 * Pushes an iterator's items to a downstream Event, either without limit or within an amount
 * requested through the counter reached by get and addAndGet. Each item is fetched with next
 * before hasNext is asked, so draining must begin with at least one item left. Cancellation is
 * rechecked after every call that runs outside code. A null item or any throw from the iterator
 * ends the drain with onError, after fatal errors are rethrown.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorSubscription2 extends BaseIteratorSubscription {

    private static final long serialVersionUID = -6022804456014692607L;

    public final Event downstream;

    public IteratorSubscription2(Event downstream, Iterator it) {
        super(it);
        this.downstream = downstream;
    }

    @Override
    public final void drainUnbounded() {
        Iterator iterator = this.iterator;
        Event downstream = this.downstream;
        while (!cancelled) {
            Object next;
            try {
                next = iterator.next();
            } catch (Throwable e) {
                // rethrowFatal lets errors too serious to report escape; anything else goes to
                // onError and stops the drain.
                MiscUtils2.rethrowFatal(e);
                downstream.onError(e);
                return;
            }

            // If cancellation happened during next(), the item is never delivered.
            if (cancelled) {
                break;
            }

            if (next == null) {
                downstream.onError(new NullPointerException("Iterator.next() returned a null value"));
                return;
            }

            downstream.onNext(next);

            if (cancelled) {
                break;
            }

            boolean hasNext;
            try {
                hasNext = iterator.hasNext();
            } catch (Throwable e) {
                MiscUtils2.rethrowFatal(e);
                downstream.onError(e);
                return;
            }
            if (!hasNext) {
                // No completion is sent after cancellation.
                if (!cancelled) {
                    downstream.onComplete();
                }
                return;
            }
        }
    }

    @Override
    public final void drainBackpressured(long requested) {
        Iterator it = this.iterator;
        Event downstream = this.downstream;
        do {
            long emitted = 0;
            while (true) {
                // emitted counts items sent in this round, and requested is the amount granted
                // when the round began.
                if (emitted != requested) {
                    if (cancelled) {
                        return;
                    }
                    Object next;
                    try {
                        next = it.next();
                    } catch (Throwable e) {
                        MiscUtils2.rethrowFatal(e);
                        downstream.onError(e);
                        return;
                    }
                    if (cancelled) {
                        return;
                    }
                    if (next == null) {
                        downstream.onError(new NullPointerException("Iterator.next() returned a null value"));
                        return;
                    }

                    downstream.onNext(next);

                    if (cancelled) {
                        return;
                    }

                    boolean hasNext;
                    try {
                        hasNext = it.hasNext();
                    } catch (Throwable e) {
                        MiscUtils2.rethrowFatal(e);
                        downstream.onError(e);
                        return;
                    }
                    if (!hasNext) {
                        if (!cancelled) {
                            downstream.onComplete();
                        }
                        return;
                    }

                    ++emitted;
                } else {
                    // The budget is used up, so the counter is read again. If more was requested
                    // meanwhile, emitting goes on in the same round; otherwise the items sent are
                    // subtracted, and zero ends the drain. Example: 3 requested and 3 sent with
                    // the counter still 3 drops it to 0 and returns, but with 2 more requested the
                    // counter reads 5 and emitting continues up to 5.
                    requested = get();
                    if (emitted != requested) {
                        continue;
                    }
                    requested = addAndGet(-emitted);
                    if (requested == 0L) {
                        return;
                    }
                    break;
                }
            }
        } while (true);
    }
}
