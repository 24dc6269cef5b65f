package com.fenlerel.libs.msbase.billing;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillingParcelCreator;

/**
 * A verified store purchase: the fields of the store's purchase JSON, plus the price data that
 * BillingManager copies in from the matching ProductInfo. Written to a Parcel in the order
 * BillingParcelCreator reads it.
 */
public final class PurchaseFlavored implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BillingParcelCreator(1);

    /** "inapp" or "subs". */
    public String productType;
    public String orderId;
    public long purchaseTime;
    public String packageName;
    public String productId;
    public String purchaseToken;
    public String originalJson;
    public long expiryTime;
    public int purchaseState;
    public String developerPayload;
    public String signature;
    public String accountId;
    public String profileId;
    public boolean autoRenewing = true;
    public int quantity = 1;
    public boolean acknowledged;
    public PurchaseRequestDetails requestDetails;
    /** Price paid, in micros, and its currency; copied from the ProductInfo. */
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public int freeTrialDays;
    /** True for a purchase that came from a purchase flow of this app, not from a query. */
    public boolean originalPurchase;

    public PurchaseFlavored() {
    }

    /**
     * Reads the store's purchase JSON. fromFlow marks a purchase made through a purchase flow;
     * nonRenewingSub marks a subscription that will not renew.
     */
    public PurchaseFlavored(String productType, String originalJson, String signature, boolean fromFlow,
                            boolean nonRenewingSub) throws JSONException {
        this.productType = productType;
        this.originalJson = originalJson;
        this.signature = signature;
        this.originalPurchase = fromFlow;
        JSONObject json = new JSONObject(originalJson);
        orderId = json.optString("orderId", null);
        packageName = json.optString("packageName", null);
        productId = json.optString("productId", null);
        if (productId == null) {
            JSONArray ids = json.optJSONArray("productIds");
            if (ids != null && ids.length() > 0) {
                productId = ids.getString(0);
            }
        }
        purchaseTime = json.optLong("purchaseTime");
        purchaseState = json.optInt("purchaseState");
        developerPayload = json.optString("developerPayload", null);
        purchaseToken = json.optString("purchaseToken", json.optString("token", null));
        autoRenewing = !nonRenewingSub && json.optBoolean("autoRenewing", !"subs".equals(productType));
        quantity = json.optInt("quantity", 1);
        acknowledged = json.optBoolean("acknowledged", false);
        accountId = json.optString("obfuscatedAccountId", null);
        profileId = json.optString("obfuscatedProfileId", null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(orderId);
        parcel.writeLong(purchaseTime);
        parcel.writeString(packageName);
        parcel.writeString(productId);
        parcel.writeString(purchaseToken);
        parcel.writeString(originalJson);
        parcel.writeLong(expiryTime);
        parcel.writeInt(purchaseState);
        parcel.writeString(developerPayload);
        parcel.writeString(signature);
        parcel.writeString(accountId);
        parcel.writeString(profileId);
        parcel.writeInt(autoRenewing ? 1 : 0);
        parcel.writeInt(quantity);
        parcel.writeInt(acknowledged ? 1 : 0);
        parcel.writeParcelable(requestDetails, flags);
    }
}
