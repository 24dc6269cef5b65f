/*
 * Supplier that builds a new Striped instance with the given stripe count on each get, using
 * Striped.a when mode is 0 and Striped.c for any other mode.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Striped;

public final class StripedSupplier implements Supplier {
    public final int mode;
    public final int stripes;

    public StripedSupplier(int stripes, int mode) {
        this.mode = mode;
        this.stripes = stripes;
    }

    @Override
    public final Object get() {
        switch (mode) {
            default:
                return Striped.c(stripes);

            case 0:
                return Striped.a(stripes);
        }
    }
}
