/*
 * Multicasts values to PublishObserver children and also keeps the latest value or terminal
 * notification, so each new child starts with it. Every write increments version and sets value
 * under the write lock, and each emit passes the version along with the value. A new child reads
 * both under the read lock. Children live in a copy-on-write array swapped to TERMINATED by the
 * first onError or onComplete; terminal records which one, with NO_FURTHER_EXCEPTIONS standing for
 * completion.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class PublishSubject extends Preconditions2 implements Collector {

    public static final Object[] EMPTY_ARRAY = new Object[0];

    public static final PublishObserver[] EMPTY_SUBSCRIBERS = new PublishObserver[0];

    /**
     * Empty like EMPTY_SUBSCRIBERS but a distinct object, compared by identity to detect
     * termination.
     */
    public static final PublishObserver[] TERMINATED = new PublishObserver[0];

    public final AtomicReference<PublishObserver[]> subscribers;

    public final Lock readLock;
    public final Lock writeLock;

    /**
     * Incremented under the write lock for every stored value, the terminal one included.
     */
    public long version;

    /**
     * Latest item, ErrorNotification or NotificationLite.COMPLETE; null until the first onNext.
     */
    public final AtomicReference<Object> value;

    public final AtomicReference<Throwable> terminal;

    public PublishSubject() {
        ReadWriteLock lock = new ReentrantReadWriteLock();
        this.readLock = lock.readLock();
        this.writeLock = lock.writeLock();
        this.subscribers = new AtomicReference<PublishObserver[]>(EMPTY_SUBSCRIBERS);
        this.value = new AtomicReference<Object>();
        this.terminal = new AtomicReference<Throwable>();
    }

    @Override
    public final void onSubscribe(Disposable s) {
        // A subject that has already terminated disposes any new upstream at once.
        if (terminal.get() != null) {
            s.dispose();
        }
    }

    @Override
    public final void onNext(Object t) {
        Checks.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        // Items after termination are dropped without any report.
        if (terminal.get() != null) {
            return;
        }

        Lock writeLock = this.writeLock;
        writeLock.lock();
        version++;
        value.lazySet(t);
        writeLock.unlock();

        for (PublishObserver pi : subscribers.get()) {
            pi.emit(t, version);
        }
    }

    @Override
    public final void onError(Throwable t) {
        Checks.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        // Only the first terminal signal wins; a later error goes to DialogUtils.report.
        if (terminal.compareAndSet(null, t)) {
            Object o = new ErrorNotification(t);

            PublishObserver[] array = subscribers.getAndSet(TERMINATED);
            if (array != TERMINATED) {
                Lock writeLock = this.writeLock;
                writeLock.lock();
                version++;
                value.lazySet(o);
                writeLock.unlock();
            }

            for (PublishObserver pi : array) {
                pi.emit(o, version);
            }
        } else {
            DialogUtils.report(t);
        }
    }

    @Override
    public final void onComplete() {
        if (terminal.compareAndSet(null, ExceptionHelper.NO_FURTHER_EXCEPTIONS)) {
            Object o = NotificationLite.COMPLETE;

            PublishObserver[] array = subscribers.getAndSet(TERMINATED);
            if (array != TERMINATED) {
                Lock writeLock = this.writeLock;
                writeLock.lock();
                version++;
                value.lazySet(o);
                writeLock.unlock();
            }

            for (PublishObserver pi : array) {
                pi.emit(o, version);
            }
        }
    }

    @Override
    public final void subscribeActual(Collector child) {
        // child.onSubscribe runs before ps is added, so the child may dispose ps first; the done
        // check after the compare-and-set catches that case.
        PublishObserver ps = new PublishObserver(child, this);
        child.onSubscribe(ps);

        AtomicReference<PublishObserver[]> subscribers = this.subscribers;
        for (;;) {
            PublishObserver[] a = subscribers.get();
            // A terminated subject replays only the terminal signal to a new child, not the last
            // item.
            if (a == TERMINATED) {
                Throwable ex = terminal.get();
                if (ex == ExceptionHelper.NO_FURTHER_EXCEPTIONS) {
                    child.onComplete();
                } else {
                    child.onError(ex);
                }
                return;
            }

            int n = a.length;
            // Appends ps at the end: [a, b] becomes [a, b, ps].
            PublishObserver[] b = new PublishObserver[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = ps;

            if (subscribers.compareAndSet(a, b)) {
                if (ps.done) {
                    remove(ps);
                    return;
                }

                // hand the current value to the new subscriber
                Object o;
                synchronized (ps) {
                    if (ps.done) {
                        return;
                    }
                    if (ps.started) {
                        return;
                    }
                    PublishSubject parent = ps.parent;
                    Lock readLock = parent.readLock;
                    // Reading version and value under the read lock keeps them a matching pair,
                    // since writers change both under the write lock.
                    readLock.lock();
                    ps.index = parent.version;
                    o = parent.value.get();
                    readLock.unlock();
                    // emitting stays true while the first value and anything queued meanwhile are
                    // delivered outside the lock.
                    ps.emitting = o != null;
                    ps.started = true;
                }

                // A true result from test stops delivery of the current batch, and the loop goes
                // back to the done check.
                if (o != null && !ps.test(o)) {
                    // deliver what was queued while the first value was being emitted
                    outer:
                    while (!ps.done) {
                        LinkedArrayList q;
                        synchronized (ps) {
                            q = ps.queue;
                            if (q == null) {
                                ps.emitting = false;
                                return;
                            }
                            ps.queue = null;
                        }
                        // Each chunk holds up to four items, with the next chunk at index 4; a
                        // null slot ends the chunk.
                        for (Object[] chunk = (Object[]) q.head; chunk != null; chunk = (Object[]) chunk[4]) {
                            for (int i = 0; i < 4; i++) {
                                Object item = chunk[i];
                                if (item == null) {
                                    break;
                                }
                                if (ps.test(item)) {
                                    continue outer;
                                }
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Matches by identity; removing index 1 from [a, b, c] gives [a, c]. A failed compare-and-set
     * retries on a fresh snapshot.
     */
    public final void remove(PublishObserver ps) {
        for (;;) {
            PublishObserver[] a = subscribers.get();
            int n = a.length;
            if (n == 0) {
                return;
            }

            int j = -1;

            for (int i = 0; i < n; i++) {
                if (a[i] == ps) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }

            PublishObserver[] b;

            if (n == 1) {
                b = EMPTY_SUBSCRIBERS;
            } else {
                b = new PublishObserver[n - 1];
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }

            if (subscribers.compareAndSet(a, b)) {
                return;
            }
        }
    }
}
