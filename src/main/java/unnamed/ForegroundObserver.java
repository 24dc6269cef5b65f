/*
 * Refreshes a NetworkRegistrar each time the app comes to the foreground, since connectivity may
 * have changed while it was in the background, and reports the state it finds.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ForegroundObserver implements LifecycleEventObserver {
    public final NetworkRegistrar registrar;

    public ForegroundObserver(NetworkRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            new DeferredAction2(registrar, 2).run();
        }
    }
}
