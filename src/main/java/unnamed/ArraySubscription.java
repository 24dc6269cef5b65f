/*
 * Hands out the elements of a fixed array to a subscriber. index is the read cursor shared by
 * poll, clear and isEmpty, and request starts emission through the subclass hooks emitAll and
 * emitRequested.
 */
package unnamed;

/**
 * Subscription that emits an array.
 */
public abstract class ArraySubscription extends QueueSubscriptionBase {
    private static final long serialVersionUID = -2252972430506210021L;
    public final Object[] elements;
    public int index;

    public volatile boolean cancelled;

    public ArraySubscription(Object[] elements) {
        this.elements = elements;
    }

    @Override
    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void clear() {
        index = elements.length;
    }

    @Override
    public final void request(long n) {
        // Emission starts here only when RequestCounter.add returns 0. Long.MAX_VALUE selects
        // emitAll; any other valid amount selects emitRequested.
        if (RequestValidator.isValid(n) && RequestCounter.add(this, n) == 0L) {
            if (n == Long.MAX_VALUE) {
                emitAll();
            } else {
                emitRequested(n);
            }
        }
    }

    public abstract void emitAll();

    public abstract void emitRequested(long r);

    @Override
    public final int requestFusion(int mode) {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return index == elements.length;
    }

    @Override
    public final Object poll() {
        int i = index;
        Object[] arr = elements;
        if (i == arr.length) {
            return null;
        }

        // The cursor moves on before the null check, so a null element throws but is still
        // consumed.
        index = i + 1;
        Object v = arr[i];

        Checks.requireNonNull(v, "array element is null");

        return v;
    }
}
