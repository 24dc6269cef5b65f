package com.fenlerel.libs.msbase.billing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.BillingParcelCreator;

/**
 * Price data of one store offer, built by BillingManager from the product details and looked up
 * by product id (and offer tag). Written to a Parcel in the order BillingParcelCreator reads it.
 */
public final class ProductInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BillingParcelCreator(0);

    public String productId;
    /** "inapp" or "subs". */
    public String productType;
    /** The price charged now, formatted with its currency sign. */
    public String formattedPrice;
    /** The price charged now, in micros. */
    public long priceMicros;
    /** The regular price in micros, before any introductory price. */
    public long originalPriceMicros;
    public String currencyCode;
    public int freeTrialDays;
    /** ISO-8601 period of the regular price, such as P1M; null for one-time products. */
    public String billingPeriod;
    public ArrayList<String> offerTags;
    /** Profile id the store returned for a purchase of this offer; 0 until one is seen. */
    public long userProfileId;

    public ProductInfo() {
    }

    /**
     * A reduced introductory price (trialPrice, trialPriceMicros >= 0) is the price charged now;
     * otherwise the regular price is. A trialPriceMicros of -1 means there is none.
     */
    public ProductInfo(String currencyCode, String trialPrice, String price, long trialPriceMicros, long priceMicros,
                       String billingPeriod, int trialDays, String productType, List<String> offerTags) {
        this.currencyCode = currencyCode;
        boolean reduced = trialPrice != null && trialPriceMicros >= 0L;
        this.formattedPrice = reduced ? trialPrice : price;
        this.priceMicros = reduced ? trialPriceMicros : priceMicros;
        this.originalPriceMicros = priceMicros;
        this.billingPeriod = billingPeriod;
        this.freeTrialDays = trialDays;
        this.productType = productType;
        this.offerTags = offerTags != null ? new ArrayList<>(offerTags) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(productId);
        parcel.writeString(productType);
        parcel.writeString(formattedPrice);
        parcel.writeLong(priceMicros);
        parcel.writeLong(originalPriceMicros);
        parcel.writeString(currencyCode);
        parcel.writeInt(freeTrialDays);
        parcel.writeString(billingPeriod);
        parcel.writeStringList(offerTags);
    }
}
