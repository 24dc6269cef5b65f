/*
 * A Runnable that defers one InAppPurchaseAutoLogger call using a stored billing client version
 * and Android Context. run calls c when kind is 0 and b for every other kind value. The
 * constructor fixes all three fields, so a given task always makes the same call.
 */
package unnamed;

import android.content.Context;

import com.facebook.appevents.iap.InAppPurchaseAutoLogger;
import com.facebook.appevents.iap.InAppPurchaseUtils;

public final class PurchaseLoggingTask implements Runnable {
    public final InAppPurchaseUtils.BillingClientVersion billingVersion;
    public final Context context;
    public final int kind;

    public PurchaseLoggingTask(InAppPurchaseUtils.BillingClientVersion billingVersion, Context context, int kind) {
        this.kind = kind;
        this.billingVersion = billingVersion;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                InAppPurchaseAutoLogger.c(this.billingVersion, this.context);
                return;
            default:
                InAppPurchaseAutoLogger.b(this.billingVersion, this.context);
                return;
        }
    }
}
