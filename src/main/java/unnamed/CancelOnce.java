/*
 * Wraps a FailureHandler so it runs at most once. invoke flips the invoked field from 0 to 1
 * atomically, and only the caller that wins that swap forwards its throwable. isOneShot always
 * reports true.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancelOnce extends CancelHandler {
    public static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(CancelOnce.class, "_invoked$volatile");
    public final FailureHandler handler;
    private volatile int _invoked$volatile;

    public CancelOnce(FailureHandler handler) {
        this.handler = handler;
        this._invoked$volatile = 0;
    }

    @Override
    public final boolean isOneShot() {
        return true;
    }

    @Override
    public final void invoke(Throwable th) {
        // compareAndSet succeeds for exactly one caller, so later or concurrent calls are dropped
        // even when they carry a different throwable.
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(th);
        }
    }
}
