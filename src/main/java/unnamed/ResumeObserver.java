/*
 * Stands in for the network callback when registering it failed: each time the observed
 * lifecycle resumes, the registrar refreshes its network and reports the state it finds.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ResumeObserver implements LifecycleEventObserver {
    public final NetworkRegistrar host;

    public ResumeObserver(NetworkRegistrar host) {
        this.host = host;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            new DeferredAction2(this.host, 2).run();
        }
    }
}
