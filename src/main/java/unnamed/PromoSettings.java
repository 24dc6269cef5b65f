/*
 * The promo discount as a number, for the "%d%% off" labels of the offer dialogs: the percentage
 * that HtmlTextUtils.getDiscountNotificationText reads from remote config (bulk or personal
 * promo); 0 when that value is not a number, as getDiscountBanner also skips it.
 */
package unnamed;

import android.content.Context;

public final class PromoSettings {
    private PromoSettings() {
    }

    public static int getPromoValue(Context context) {
        try {
            return Integer.parseInt(HtmlTextUtils.getDiscountNotificationText(context).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
