/*
 * Pairs a throwable with a handled flag kept as a volatile int (1 or 0), so the shared field
 * updater can change the flag atomically.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class ThrowableHolder {
    // updates the handled flag, found by its field name
    public static final AtomicIntegerFieldUpdater FIELD_UPDATER;
    public final Throwable cause;
    private volatile int _handled$volatile;

    static {
        // The name must match the volatile int field exactly, or class initialization fails.
        FIELD_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ThrowableHolder.class, "_handled$volatile");
    }

    public ThrowableHolder(Throwable cause, boolean handled) {
        this.cause = cause;
        this._handled$volatile = handled ? 1 : 0;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '[' + this.cause + ']';
    }
}
