/*
 * On each get, supplies one boxed int from a ViewConfiguration: kind 0 gives the scaled maximum
 * fling velocity, any other kind the scaled minimum.
 */
package unnamed;

import android.view.ViewConfiguration;

import androidx.core.util.Supplier;

public final class FlingVelocitySupplier implements Supplier {
    /**
     * Fixed at construction; only 0 is told apart.
     */
    public final int kind;
    public final ViewConfiguration configuration;

    public FlingVelocitySupplier(ViewConfiguration configuration, int t) {
        this.kind = t;
        this.configuration = configuration;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return this.configuration.getScaledMaximumFlingVelocity();
            default:
                return this.configuration.getScaledMinimumFlingVelocity();
        }
    }
}
