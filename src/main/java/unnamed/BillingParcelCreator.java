/*
 * Rebuilds three billing value types from an Android Parcel, and one creator class serves all of
 * them, picking the type from kind. Each branch reads fields in a fixed sequence, so the sequence
 * must match the order the fields were written or every later field is misread. The types nest: a
 * purchase carries its request details as an embedded parcelable, and request details carry an
 * older purchase the same way, so decoding one can recurse into the other branch.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenlerel.libs.msbase.billing.ProductInfo;
import com.fenlerel.libs.msbase.billing.PurchaseFlavored;
import com.fenlerel.libs.msbase.billing.PurchaseRequestDetails;

public final class BillingParcelCreator implements Parcelable.Creator {
    /** 0 builds product info, 1 builds a purchase, anything else builds request details. */
    public final int kind;

    public BillingParcelCreator(int i) {
        this.kind = i;
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        switch (this.kind) {
            case 0:
                return new ProductInfo[i];
            case 1:
                return new PurchaseFlavored[i];
            default:
                return new PurchaseRequestDetails[i];
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int i = this.kind;
        // mode starts at 1 and does two jobs: it becomes the autoRenewing flag in the purchase
        // branch and the default proration value in the request-details branch.
        int mode = 1;
        switch (i) {
            case 0:
                ProductInfo productInfo = new ProductInfo();
                productInfo.productId = parcel.readString();
                productInfo.productType = parcel.readString();
                productInfo.formattedPrice = parcel.readString();
                productInfo.priceMicros = parcel.readLong();
                productInfo.originalPriceMicros = parcel.readLong();
                productInfo.currencyCode = parcel.readString();
                productInfo.freeTrialDays = parcel.readInt();
                productInfo.billingPeriod = parcel.readString();
                productInfo.offerTags = parcel.createStringArrayList();
                return productInfo;
            case 1:
                PurchaseFlavored purchaseFlavored = new PurchaseFlavored();
                purchaseFlavored.orderId = parcel.readString();
                purchaseFlavored.purchaseTime = parcel.readLong();
                purchaseFlavored.packageName = parcel.readString();
                purchaseFlavored.productId = parcel.readString();
                purchaseFlavored.purchaseToken = parcel.readString();
                purchaseFlavored.originalJson = parcel.readString();
                purchaseFlavored.expiryTime = parcel.readLong();
                purchaseFlavored.purchaseState = parcel.readInt();
                purchaseFlavored.developerPayload = parcel.readString();
                purchaseFlavored.signature = parcel.readString();
                purchaseFlavored.accountId = parcel.readString();
                purchaseFlavored.profileId = parcel.readString();
                // Only a stored 1 counts as auto-renewing; 0, 2 or any other value clears mode and
                // gives false.
                if (parcel.readInt() != 1) {
                    mode = 0;
                }
                purchaseFlavored.autoRenewing = mode != 0;
                purchaseFlavored.quantity = parcel.readInt();
                // Unlike autoRenewing, any nonzero value here gives true.
                purchaseFlavored.acknowledged = parcel.readInt() != 0;
                // The embedded request details are read with their own class's loader, so the
                // request-details path of this creator's type can run nested inside the purchase
                // path.
                purchaseFlavored.requestDetails = (PurchaseRequestDetails) parcel.readParcelable(PurchaseRequestDetails.class.getClassLoader());
                return purchaseFlavored;
            default:
                PurchaseRequestDetails purchaseRequestDetails = new PurchaseRequestDetails();
                purchaseRequestDetails.productId = parcel.readString();
                purchaseRequestDetails.offerId = parcel.readString();
                // The old purchase is written as a nullable parcelable, and readParcelable yields
                // null when null was stored.
                purchaseRequestDetails.oldPurchase = (PurchaseFlavored) parcel.readParcelable(BillingManager.class.getClassLoader());
                int readInt = parcel.readInt();
                // the stored int code is mapped to the proration mode, shifted by one
                switch (readInt) {
                    // A stored -1 leaves mode at its initial 1; otherwise codes 0 to 5 become 2 to
                    // 7, so a stored 3 yields prorationMode 5.
                    case -1:
                        break;
                    case 0:
                        mode = 2;
                        break;
                    case 1:
                        mode = 3;
                        break;
                    case 2:
                        mode = 4;
                        break;
                    case 3:
                        mode = 5;
                        break;
                    case 4:
                        mode = 6;
                        break;
                    case 5:
                        mode = 7;
                        break;
                    // Codes outside -1 to 5, such as 6, go to throwIllegalArgument; the null
                    // return is reached only if that call returns normally.
                    default:
                        CallbackDispatcher.throwIllegalArgument("An unknown intCode for proration mode: " + readInt);
                        return null;
                }
                purchaseRequestDetails.prorationMode = mode;
                // requestCode is the last field and must be read after the proration int to stay
                // aligned with the written data.
                purchaseRequestDetails.requestCode = parcel.readInt();
                return purchaseRequestDetails;
        }
    }
}
