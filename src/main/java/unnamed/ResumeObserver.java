/*
 * Runs a TargetAction for host with argument 1 each time the observed lifecycle resumes.
 */
package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class ResumeObserver implements DefaultLifecycleObserver {
    public final LifecycleTarget host;

    public ResumeObserver(LifecycleTarget host) {
        this.host = host;
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        // Throws NullPointerException for a null owner before the action runs.
        lifecycleOwner.getClass();
        DefaultLifecycleObserver.super.onResume(lifecycleOwner);
        new TargetAction(this.host, 1).perform();
    }
}
