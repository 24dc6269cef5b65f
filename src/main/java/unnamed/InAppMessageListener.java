package unnamed;

import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.InAppMessageResult;

/**
 * Waits for the store's in-app messages that BillingManager.handlePendingPurchases asked for,
 * then lets the manager go on to its last step.
 */
public final class InAppMessageListener implements InAppMessageResponseListener {
    public final BillingManager manager;

    public InAppMessageListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onInAppMessageResponse(InAppMessageResult result) {
        manager.handlePendingPurchases();
    }
}
