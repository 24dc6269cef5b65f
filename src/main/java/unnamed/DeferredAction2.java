/*
 * Runnable that performs one of four actions for a NetworkRegistrar, chosen by its action code.
 * Codes 0 and 1 attach a ResumeObserver or a ForegroundObserver to the process lifecycle. Code 2
 * refreshes the registrar and reports connected or not. Any other code refreshes and reports only
 * a disconnection.
 */
package unnamed;

import androidx.lifecycle.ProcessLifecycleOwner;

public final class DeferredAction2 implements Runnable {
    public final int action;
    public final NetworkRegistrar owner;

    public DeferredAction2(NetworkRegistrar owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean connected = false;
        NetworkRegistrar nrRegister = this.owner;
        switch (this.action) {
            case 0:
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new ResumeObserver(nrRegister));
                return;
            case 1:
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new ForegroundObserver(nrRegister));
                return;
            case 2:
                nrRegister.refresh();
                if (nrRegister.activeNetwork != null) {
                    connected = true;
                }

                // connected is true exactly when the refresh left an active network.
                NetworkRegistrar.notifyState(nrRegister, connected);
                return;
            default:
                // Unlike code 2, this path sends no notification when a network is present.
                nrRegister.refresh();
                if (nrRegister.activeNetwork == null) {
                    NetworkRegistrar.notifyState(nrRegister, false);
                }
        }
    }
}
