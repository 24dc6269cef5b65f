/*
 * Store product ids of the purchase plans and the small text helpers the app shares.
 * AppHelper.initBillingConfig fills the sku codes before billing connects: A..D are the weekly,
 * monthly, yearly and yearly promo subscriptions, E and F the one-time product and its promo
 * (the same ids ProductType.init collects), G..S the engine's per-dictionary in-app ids, T..V
 * further remote and engine values. Plan numbers, as the buy screens pass them: 1 weekly,
 * 2 monthly, 6 yearly, 7 yearly promo, 8 one-time, 9 one-time promo.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public final class TextHelper {
    public static String skuCodeA;
    public static String skuCodeB;
    public static String skuCodeC;
    public static String skuCodeD;
    public static String skuCodeE;
    public static String skuCodeF;
    public static String skuCodeG;
    public static String skuCodeH;
    public static String skuCodeI;
    public static String skuCodeJ;
    public static String skuCodeK;
    public static String skuCodeL;
    public static String skuCodeM;
    public static String skuCodeN;
    public static String skuCodeO;
    public static String skuCodeP;
    public static String skuCodeQ;
    public static String skuCodeR;
    public static String skuCodeS;
    public static String skuCodeT;
    public static String skuCodeU;
    public static String skuCodeV;

    private TextHelper() {
    }

    /**
     * The store product id of a plan; null for a plan without one. The result is the key that
     * BillingManager.findProductInfo and AppHelper.launchPurchase look products up by.
     */
    public static String getPriceText(Context context, int plan) {
        switch (plan) {
            case 1:
                return skuCodeA;
            case 2:
                return skuCodeB;
            case 6:
                return skuCodeC;
            case 7:
                return skuCodeD;
            case 8:
                return skuCodeE;
            case 9:
                return skuCodeF;
            default:
                return null;
        }
    }

    /** The plan of a store product id (the reverse of getPriceText); 0 for an id of no plan. */
    public static int getSkuType(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return 0;
        }
        if (sku.equals(skuCodeA)) {
            return 1;
        }
        if (sku.equals(skuCodeB)) {
            return 2;
        }
        if (sku.equals(skuCodeC)) {
            return 6;
        }
        if (sku.equals(skuCodeD)) {
            return 7;
        }
        if (sku.equals(skuCodeE)) {
            return 8;
        }
        if (sku.equals(skuCodeF)) {
            return 9;
        }
        return 0;
    }

    /**
     * Name of a notification type, used as the broadcast action, the channel id suffix and the
     * preference key prefix: 1 Trial, 2 Personal, 3 Bulk, 5 WOTD, 6 TTT, 7 None. Type 4 has no
     * name in the code; it and unknown types give null.
     */
    public static String getPlanName(int type) {
        switch (type) {
            case 1:
                return "Trial";
            case 2:
                return "Personal";
            case 3:
                return "Bulk";
            case 5:
                return "WOTD";
            case 6:
                return "TTT";
            case 7:
                return "None";
            default:
                return null;
        }
    }

    /** The part of text from start up to its last count characters. */
    public static String trimSuffix(int count, int start, String text) {
        return text.substring(start, text.length() - count);
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
