/*
 * Turns a store purchase into a Payments.PaymentIn. The purchase's raw JSON supplies the start of
 * validity, the item id and the order id. A flat string-to-string payload gathers every top-level
 * JSON field, plus pricing, trial and tracking extras taken from the PurchaseFlavored view and
 * from the billing manager's product lookup. The purchase passed in must really be a
 * PurchaseFlavored, or the casts throw ClassCastException.
 */
package unnamed;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.fenlerel.connect.common.api.Payments;
import com.fenlerel.libs.msbase.billing.ProductInfo;
import com.fenlerel.libs.msbase.billing.PurchaseFlavored;
import com.fenlerel.msdict.viewer.MainActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PurchaseUtils
{
    public static Payments.PaymentIn toPaymentIn(MainActivity mainActivity, PurchaseFlavored purchase) throws JSONException
    {
        JSONObject obj = new JSONObject(((PurchaseFlavored) purchase).originalJson);

        Payments.PaymentIn paymentIn = new Payments.PaymentIn();


        if (obj.has("purchaseTime"))
        {
            long time = obj.getLong("purchaseTime");
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            // validFrom is the purchase time in epoch milliseconds. validTo is always set to
            // Date(0), the epoch, whenever a purchase time is present.
            paymentIn.setValidFrom(new Date(time));
            paymentIn.setValidTo(new Date(0));
        }
        if (obj.has("productId"))
            paymentIn.setInAppItemId(obj.getString("productId"));

        if (obj.has("orderId"))
        {
            String id = obj.getString("orderId");
            // Cuts the order id at the first "..", so "A1..2" becomes "A1". Ids without ".." are
            // kept whole.
            int index = id.indexOf("..");
            if (index != -1)
                id = id.substring(0, index);
            paymentIn.setId(id);
        }

        // The JSON is parsed a second time here. Every top-level value is stringified with
        // String.valueOf, so nested objects become their JSON text and a JSON null becomes "null".
        Map<String, String> payload = new HashMap<>();
        JSONObject json = new JSONObject(((PurchaseFlavored) purchase).originalJson);
        for (
                Iterator<String> iterator = json.keys();
                iterator.hasNext();
        )
        {
            String key = iterator.next();
            payload.put(key, String.valueOf(json.get(key)));
        }
        PurchaseFlavored p = ((PurchaseFlavored) purchase);
        String id = p.productId;
        if (id != null)
        {

            // When the product is unknown, the key is still added with an explicit null value,
            // which HashMap allows.
            ProductInfo product = AppHelper.billingManager.findProductInfo(id, null);
            if (product != null)
                payload.put("subscriptionPeriod", product.billingPeriod);
            else
                payload.put("subscriptionPeriod", null);

            if (p.priceCurrencyCode != null)
                payload.put("price_currency_code", p.priceCurrencyCode);

            // Always written once productId is non-null, even when the value is "0".
            payload.put("price_amount_micros", "" + p.priceAmountMicros);

        }
        if (p.freeTrialDays > 0)
        {
            // Written in ISO-8601 duration form, so 7 trial days gives "P7D". The key is left out
            // when the trial is zero or negative.
            payload.put("freeTrialPeriod", "P" + p.freeTrialDays + "D");
        }


        String appsFlyerUID = null;
        // The AppsFlyer device id is fetched only when AppsFlyerConfig.devKey is non-empty.
        // Otherwise the apps_flyer_device_id key is never added.
        if (!TextUtils.isEmpty(AppsFlyerConfig.devKey))
        {
            AppsFlyerLib inst = AppsFlyerLib.getInstance();
            appsFlyerUID = inst.getAppsFlyerUID(mainActivity /*context*/);
        }
        if (appsFlyerUID != null)
            payload.put("apps_flyer_device_id", appsFlyerUID);

        // The flag is added only when true. A non-original purchase has no originalPurchase key at
        // all, not "false".
        if (p.originalPurchase)
            payload.put("originalPurchase", "true");

        paymentIn.setPayload(payload);

        return paymentIn;
    }

}
