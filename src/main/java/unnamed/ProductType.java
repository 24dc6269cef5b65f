package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Kind of a store product, found from its id. init collects the ids the billing queries ask the
 * store about: the one-time products and the subscriptions named in the remote settings. It runs as
 * the app starts and again before each billing connection, once the settings' defaults are in.
 */
public enum ProductType {
    None,
    OneTime,
    Subscription,
    Unknown;

    public static ArrayList inAppIds;
    public static ArrayList subscriptionIds;
    /**
     * Base64 X.509 key that purchase signatures are checked against. The app carries none, so no
     * purchase passes BillingManager.verifyPurchases.
     */
    public static String publicKey;

    public static void init(Context context) {
        ArrayList inApp = new ArrayList();
        addId(inApp, AppSettings.getOneTimeProductId());
        addId(inApp, FeatureFlags.getString2("inapp_one_time_promo"));
        ArrayList subs = new ArrayList();
        addId(subs, AppSettings.getWeeklySubscriptionSku(context));
        addId(subs, AppSettings.getMonthlySubscriptionSku(context));
        addId(subs, AppSettings.getYearlySubscriptionSku(context));
        addId(subs, AppSettings.getYearlyPromoSubscriptionSku(context));
        // A kind with no id stays null, which the billing queries read as nothing to ask for.
        inAppIds = inApp.isEmpty() ? null : inApp;
        subscriptionIds = subs.isEmpty() ? null : subs;
    }

    private static void addId(ArrayList ids, String id) {
        if (!TextUtils.isEmpty(id) && !ids.contains(id)) {
            ids.add(id);
        }
    }

    /** None for no id, Unknown for an id that init did not collect. */
    public static ProductType fromSku(String sku) {
        if (sku == null) {
            return None;
        }
        if (inAppIds != null && inAppIds.contains(sku)) {
            return OneTime;
        }
        if (subscriptionIds != null && subscriptionIds.contains(sku)) {
            return Subscription;
        }
        return Unknown;
    }
}
