/*
 * Delivers one stored value to a Collector, using the AtomicInteger value as its state. run acts
 * only from state 0: it switches to 2, calls accept, then calls onComplete unless dispose moved
 * the state to 3 in the meantime. dispose and clear set 3. poll hands out the value once, and only
 * from state 1.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScalarDisposable<T> extends AtomicInteger implements CombinedResource, Runnable
{
    private static final long serialVersionUID = 3880992722410194083L;
    public final Object value;
    public final Collector observer;

    public ScalarDisposable(Collector observer, T value) {
        this.observer = observer;
        this.value = value;
    }

    public void run() {
        if (get() == 0 && compareAndSet(0, 2)) {
            T v = (T) value;
            Collector o = observer;
            o.accept(v);
            if (get() == 2) {
                lazySet(3);
                o.onComplete();
            }
        }
    }

    @Override
    public void dispose() {
        set(3);
    }

    @Override
    public boolean isEmpty() {
        return get() != 1;
    }

    @Override
    public boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public Object poll() {
        if (get() == 1) {
            lazySet(3);
            return (T) value;
        }
        return null;
    }

    @Override
    public void clear() {
        lazySet(3);
    }
}
