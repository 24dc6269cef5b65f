/*
 * Memoizing supplier: get builds the value once from the Supplier2 held in source, under
 * double-checked locking.
 */
package unnamed;

import com.google.common.base.Preconditions;

public final class LazyValue implements Supplier2 {
    /**
     * Volatile so that an unlocked read in the double-checked path sees a fully built object.
     */
    public volatile Object value;
    public Object source;

    public LazyValue(Object source) {
        this.source = source;
    }

    public LazyValue() {}

    @Override
    public Object get() {
        // The first successful call stores the supplier's result. A null result is rejected and
        // nothing is cached, so a later call asks the supplier again.
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    Object obj = ((Supplier2) this.source).get();
                    Preconditions.checkNotNull(obj, "Argument must not be null");
                    this.value = obj;
                }
            }
        }
        return this.value;
    }
}
