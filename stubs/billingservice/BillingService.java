/*
 * Stand-in for the store's billing service (the Play Store app's IInAppBillingService, bound by the
 * billing library with action com.android.vending.billing.InAppBillingService.BIND), which this
 * machine lacks. It is not the store: it answers the library's calls over Binder as the store
 * answers a user who has bought nothing. Billing is supported for one-time products and
 * subscriptions; there are no purchases; product details come from the list in products.tsv beside
 * this file (an id it does not list comes back unfetched); the purchase flow opens the store's
 * sheet, which closes without payment (closedSheet: USER_CANCELED); in-app messages need no action.
 * Tests hand it to Robolectric's package manager and application (TestDictionaries.start).
 */
package billingservice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BillingService extends Binder {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final String CALLBACK_DESCRIPTOR = "com.android.vending.billing.IInAppBillingServiceCallback";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_UNAVAILABLE = 4;

    private final Context context;
    /** Product id to its details, in the store's JSON form. */
    private final Map<String, JSONObject> products = new LinkedHashMap<>();

    /** Reads the product list: id, type, title, price text, micros, currency[, period, trial period]. */
    public BillingService(Context context, Path productList) throws IOException, JSONException {
        this.context = context;
        for (String line : Files.readAllLines(productList, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            JSONObject product = new JSONObject().put("productId", f[0]).put("type", f[1]).put("title", f[2])
                    .put("name", f[2]).put("description", f[2]).put("skuDetailsToken", "token-" + f[0]);
            if ("subs".equals(f[1])) {
                JSONArray phases = new JSONArray();
                if (f.length > 7 && !f[7].isEmpty()) {
                    phases.put(phase("Free", 0, f[5], f[7], 2));
                }
                phases.put(phase(f[3], Long.parseLong(f[4]), f[5], f[6], 1));
                JSONObject offer = new JSONObject().put("basePlanId", f[0]).put("offerIdToken", "offer-" + f[0])
                        .put("pricingPhases", phases).put("offerTags", new JSONArray());
                product.put("subscriptionOfferDetails", new JSONArray().put(offer));
            } else {
                product.put("oneTimePurchaseOfferDetails", new JSONObject().put("formattedPrice", f[3])
                        .put("priceAmountMicros", Long.parseLong(f[4])).put("priceCurrencyCode", f[5])
                        .put("offerIdToken", "offer-" + f[0]));
            }
            products.put(f[0], product);
        }
    }

    private static JSONObject phase(String price, long micros, String currency, String period, int recurrence) throws JSONException {
        return new JSONObject().put("formattedPrice", price).put("priceAmountMicros", micros)
                .put("priceCurrencyCode", currency).put("billingPeriod", period)
                .put("recurrenceMode", recurrence).put("billingCycleCount", recurrence == 2 ? 1 : 0);
    }

    /** What the store's sheet hands back when the user closes it without paying. */
    public static Intent closedSheet() {
        return new Intent().putExtra("RESPONSE_CODE", USER_CANCELED).putExtra("DEBUG_MESSAGE", "The user closed the store's sheet.");
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        data.enforceInterface(DESCRIPTOR);
        int apiVersion = data.readInt();
        String packageName = data.readString();
        switch (code) {
            case 1: // isBillingSupported(api, package, type)
            case 10: // isBillingSupportedExtraParams(api, package, type, extras)
                String type = data.readString();
                reply.writeNoException();
                reply.writeInt("inapp".equals(type) || "subs".equals(type) ? OK : BILLING_UNAVAILABLE);
                return true;
            case 4: // getPurchases(api, package, type, continuation)
            case 11: // getPurchasesExtraParams(api, package, type, continuation, extras)
                Bundle none = result(OK);
                none.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                none.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                none.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                return reply(reply, none);
            case 901: // getSkuDetails(api, package, type, ids, extras)
                return reply(reply, details(data.readString(), readBundle(data)));
            case 8: // getBuyIntentExtraParams(api, package, id, type, payload, extras)
                return reply(reply, buyIntent(data.readString(), data.readString()));
            case 1201: // showInAppMessages(api, package, params, callback): nothing to show
                readBundle(data);
                IBinder callback = data.readStrongBinder();
                Parcel answer = Parcel.obtain();
                Parcel done = Parcel.obtain();
                try {
                    answer.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                    answer.writeInt(1);
                    result(OK).writeToParcel(answer, 0);
                    callback.transact(1, answer, done, 0);
                } finally {
                    answer.recycle();
                    done.recycle();
                }
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    private Bundle details(String type, Bundle query) {
        ArrayList<String> found = new ArrayList<>();
        for (String id : query.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject product = products.get(id);
            if (product != null && type.equals(product.optString("type"))) {
                found.add(product.toString());
            }
        }
        Bundle answer = result(OK);
        answer.putStringArrayList("DETAILS_LIST", found);
        return answer;
    }

    private Bundle buyIntent(String id, String type) {
        JSONObject product = products.get(id);
        if (product == null || !type.equals(product.optString("type"))) {
            return result(ITEM_UNAVAILABLE);
        }
        Intent sheet = new Intent("com.android.vending.billing.PURCHASE").setPackage(STORE_PACKAGE).putExtra("productId", id);
        Bundle answer = result(OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, sheet, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    private static Bundle result(int responseCode) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        bundle.putString("DEBUG_MESSAGE", "");
        return bundle;
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
    }

    private static boolean reply(Parcel reply, Bundle bundle) {
        reply.writeNoException();
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
        return true;
    }
}
