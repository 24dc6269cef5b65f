/*
 * Abstract AtomicInteger that also implements OfferQueue; offer is final and always throws
 * UnsupportedOperationException, so subclasses cannot accept items through it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AtomicOfferQueue extends AtomicInteger implements OfferQueue {
    private static final long serialVersionUID = -6671519529404341862L;

    @Override
    public final boolean offer(Object t) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
