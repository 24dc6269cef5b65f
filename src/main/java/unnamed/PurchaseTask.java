/*
 * Packages one of two static billing-client operations with its arguments, so that it can be run
 * later as a Runnable.
 */
package unnamed;

import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4;
import com.facebook.appevents.iap.InAppPurchaseUtils;

public final class PurchaseTask implements Runnable {

    /**
     * Selects the operation: 0 calls a, and any other value calls b.
     */
    public final int mode;

    public final InAppPurchaseBillingClientWrapperV2V4 client;

    public final InAppPurchaseUtils.IAPProductType productType;

    public final Runnable callback;

    public PurchaseTask(InAppPurchaseBillingClientWrapperV2V4 client, InAppPurchaseUtils.IAPProductType productType, Runnable callback, int mode) {
        this.mode = mode;
        this.client = client;
        this.productType = productType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Both branches pass the same client, product type and callback.
        switch (mode) {
            case 0:
                InAppPurchaseBillingClientWrapperV2V4.a(client, productType, callback);
                break;
            default:
                InAppPurchaseBillingClientWrapperV2V4.b(client, productType, callback);
        }
    }
}
