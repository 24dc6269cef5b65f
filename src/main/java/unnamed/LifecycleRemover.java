/*
 * Removes its lifecycle from the map in holder.first when destroyed, while start and stop do
 * nothing.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

import java.util.HashMap;

public final class LifecycleRemover implements LifecycleListener {
    public final VariantHolder holder;
    public final Lifecycle lifecycle;

    public LifecycleRemover(VariantHolder target, Lifecycle observe) {
        this.holder = target;
        lifecycle = observe;
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onStart() {

    }

    /**
     * The map entry is keyed by the lifecycle itself, so only that one entry goes.
     */
    @Override
    public final void onDestroy() {
        ((HashMap) (holder.first)).remove(lifecycle);
    }
}
