/*
 * Handles the server's reply to a batch query about payments. Each entry in pairs links a
 * Payments.PaymentIn to its PaymentCallback. On success the reply holds a map keyed by payment id,
 * and each entry's SavePaymentResult status is checked. Stored results clear the listener's w flag
 * and save "true" under the payment id in shared preferences. The code tracks whether any payment
 * was stored for this user and any for another user, and when both happen it builds a list of id
 * and other-user-id pairs.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.fenlerel.connect.common.api.Payments;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;
import com.fenlerel.libs.msbase.billing.PurchaseFlavored;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class PaymentQueryCallback implements ApiResponseListener {
    public final DialogContext owner;
    /**
     * Each Pair's first is a Payments.PaymentIn and its second a PaymentCallback. The
     * stored-status branches cast that callback to PaymentInfo, so it must be one there.
     */
    public final ArrayList pairs;

    public PaymentQueryCallback(DialogContext owner, ArrayList pairs) {
        this.owner = owner;
        this.pairs = pairs;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public final void onQueryResponse(ApiErrorMapper resp) {
        MiscUtils2.trace("query responded");
        boolean existsPaidFeature = false;
        boolean existsPaidFeatureOnAnotherUser = false;
        if (resp.isSuccessful()) {
            Map resultMap = (Map) resp.storage;
            // A successful reply with no map sends every pair down the error branch.
            if (resultMap == null) {
                Iterator iterator3 = this.pairs.iterator();
                while (iterator3.hasNext()) {
                    Pair pair = (Pair) iterator3.next();
                    PaymentCallback callback = (PaymentCallback) pair.second;
                    new ApiException(ApiErrorCode.wipError);
                    callback.getClass();
                }
            } else {
                Iterator iterator2 = this.pairs.iterator();
                while (iterator2.hasNext()) {
                    Pair pair = (Pair) iterator2.next();
                    // The lookup is by payment id, and an id missing from the map goes to the
                    // error branch.
                    Payments.SavePaymentResult result =
                            (Payments.SavePaymentResult) resultMap
                            .get(((Payments.PaymentIn) pair.first).getId());
                    PaymentCallback callback = (PaymentCallback) pair.second;
                    if (result == null) {
                        new ApiException(ApiErrorCode.wipError);
                        callback.getClass();
                    } else {
                        Payments.SavePaymentResult.Status status = result.getStatus();
                        if (status == null) {
                            new ApiException(ApiErrorCode.wipError);
                            callback.getClass();
                        } else {
                            // Ordinals 0 and 1 mark the payment as stored, 2 means it belongs to another user, 3 is invalid
                            switch (status.ordinal()) {
                                // Ordinals follow the declaration order of
                                // Payments.SavePaymentResult.Status, so reordering that enum
                                // changes which case runs.
                                case 0:
                                    PaymentInfo paymentInfo6 = (PaymentInfo) callback;
                                    ((PurchaseFlavored) paymentInfo6.paymentListener).w = false;
                                    Context context10 = paymentInfo6.context;
                                    String id9 = paymentInfo6.paymentIn.getId();
                                    CommonUtils.getInstance().getClass();
                                    // Mode 0 is a private preferences file. apply() writes in the
                                    // background, so the value may not be on disk when this
                                    // returns.
                                    context10.getSharedPreferences("MS_CONNECT_PREFERENCES", 0).edit().putString(id9, "true").apply();
                                    existsPaidFeature = true;
                                    break;
                                // A payment held by another user is still recorded locally as
                                // "true", but it sets the other-user flag instead of
                                // existsPaidFeature.
                                case 2:
                                    result.getAnotherUserId();
                                    PaymentInfo paymentInfo7 = (PaymentInfo) callback;
                                    ((PurchaseFlavored) paymentInfo7.paymentListener).w = false;
                                    Context context11 = paymentInfo7.context;
                                    String id10 = paymentInfo7.paymentIn.getId();
                                    CommonUtils.getInstance().getClass();
                                    context11.getSharedPreferences("MS_CONNECT_PREFERENCES", 0).edit().putString(id10, "true").apply();
                                    existsPaidFeatureOnAnotherUser = true;
                                    break;
                                case 1:
                                    PaymentInfo paymentInfo8 = (PaymentInfo) callback;
                                    ((PurchaseFlavored) paymentInfo8.paymentListener).w = false;
                                    Context context12 = paymentInfo8.context;
                                    String id11 = paymentInfo8.paymentIn.getId();
                                    CommonUtils.getInstance().getClass();
                                    context12.getSharedPreferences("MS_CONNECT_PREFERENCES", 0).edit().putString(id11, "true").apply();
                                    existsPaidFeature = true;
                                    break;
                                case 3:
                                    new ApiException(ApiErrorCode.invalidPayment);
                                    callback.getClass();
                                    break;
                                default:
                                    new ApiException(ApiErrorCode.wipError);
                                    callback.getClass();
                                    break;
                            }
                            MiscUtils2.trace("query result finished");
                        }
                    }
                }
                // Example: with two payments whose statuses have ordinals 0 and 2, both flags
                // become true and the list becomes (id1, null), (id2, other user id).
                if (existsPaidFeature && existsPaidFeatureOnAnotherUser) {
                    ArrayList arrayList = new ArrayList();
                    Iterator iterator = this.pairs.iterator();
                    while (iterator.hasNext()) {
                        Pair pair = (Pair) iterator.next();
                        String id2 = ((Payments.PaymentIn) pair.first).getId();
                        Payments.SavePaymentResult result = (Payments.SavePaymentResult) resultMap.get(id2);
                        // The other user's id is added only for
                        // paymentAlreadyExistsForAnotherUser, and null for everything else,
                        // including missing results.
                        arrayList.add(new Pair(id2, result != null && Payments.SavePaymentResult.Status.paymentAlreadyExistsForAnotherUser
                                .equals(result.getStatus()) ? result.getAnotherUserId() : null));
                    }
                    PaymentsListener callback2 = this.owner.listener;
                    AccountHolder dialog = this.owner.accountHolder;
                    // accountHolder may be null, and then the account lookup is skipped.
                    if (dialog != null) {
                        dialog.account.getApiToken().getAccountId();
                    }
                    callback2.getClass();
                }
            }
        } else {
            // On an unsuccessful reply the loop visits every pair's callback and does not look at
            // the result map.
            Iterator iterator4 = this.pairs.iterator();
            while (iterator4.hasNext()) {
                ((PaymentCallback) ((Pair) iterator4.next()).second).getClass();
            }
        }
    }
}
