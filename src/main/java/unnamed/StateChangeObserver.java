/*
 * Lifecycle observer that forwards each owner and event to one of two static handlers chosen by
 * kind. Kind 0 passes the source as an ObservedState to Lifecycle.a, and any other kind passes it
 * as a SavedStateRegistryImpl to SavedStateRegistryImpl.a. The source must match the type its kind
 * expects, or the cast throws ClassCastException.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.internal.SavedStateRegistryImpl;

public final class StateChangeObserver implements LifecycleEventObserver {
    public final int kind;
    public final Object source;

    public StateChangeObserver(Object value, int kind) {
        this.kind = kind;
        this.source = value;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (kind) {
            case 0:
                Lifecycle.a((ObservedState) this.source, lifecycleOwner, event);
                break;
            default:
                SavedStateRegistryImpl.a((SavedStateRegistryImpl) this.source, lifecycleOwner, event);
                break;
        }
    }
}
