package unnamed;

import java.util.ArrayList;

/**
 * Runnable of several jobs, chosen by kind; fragment is the object the job works on.
 * Kind 10: hands BillingManager's purchase list to every listener given to connect.
 */
public final class LayoutCheckRunnable implements Runnable {
    public final Object fragment;
    public final int kind;

    public LayoutCheckRunnable(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 10: {
                BillingManager manager = (BillingManager) fragment;
                ArrayList listeners = manager.contextHolders;
                if (listeners != null) {
                    for (Object listener : new ArrayList(listeners)) {
                        if (listener != null) {
                            ((BillingListener) listener).onProductsLoaded(manager.purchases);
                        }
                    }
                }
                return;
            }
        }
    }
}
