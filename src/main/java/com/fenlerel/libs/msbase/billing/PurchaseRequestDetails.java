package com.fenlerel.libs.msbase.billing;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.BillingParcelCreator;

/**
 * What was asked of the store when a purchase flow was launched (AppHelper.launchPurchase); a
 * purchase coming back from that flow for the same product carries it. Written to a Parcel in the
 * order BillingParcelCreator reads it.
 */
public final class PurchaseRequestDetails implements Parcelable {
    public static final Parcelable.Creator CREATOR = new BillingParcelCreator(2);

    public String productId;
    /** Obfuscated account id given to the flow. */
    public String offerId;
    /** The purchase being replaced, if any. */
    public PurchaseFlavored oldPurchase;
    /** 1 to 7; stored in a Parcel as prorationMode - 2, with 1 stored as -1. */
    public int prorationMode = 1;
    /** Response code of launchBillingFlow. */
    public int requestCode;

    public PurchaseRequestDetails() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(productId);
        parcel.writeString(offerId);
        parcel.writeParcelable(oldPurchase, flags);
        parcel.writeInt(prorationMode <= 1 ? -1 : prorationMode - 2);
        parcel.writeInt(requestCode);
    }
}
