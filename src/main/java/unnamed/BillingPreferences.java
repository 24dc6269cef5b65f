package unnamed;

/**
 * Holder of the BILLING_PREFS_FILE name: KEY_SUBSCRIBED and, per product id, the time of its
 * purchase.
 */
public final class BillingPreferences {
    public static final BillingPreferences instance = new BillingPreferences();

    public static BillingPreferences get() {
        return instance;
    }
}
