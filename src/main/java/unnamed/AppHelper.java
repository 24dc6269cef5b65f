/*
 * Static helpers for billing, clipboard, package and device queries, shared through the static
 * billingManager, which must be assigned before any billing helper runs. initBillingConfig copies
 * product ids from AppSettings, FeatureFlags and the MSDictEngine state into TextHelper's static
 * skuCode fields, then connects the billing manager. launchPurchase later looks up cached
 * ProductDetails, starts the Play billing flow and records the request on the manager.
 * getProductName and hasCachedProducts read the same manager's product info and purchase list. The
 * other methods are independent queries against Build, the clipboard or the PackageManager.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.fenlerel.libs.msbase.billing.ProductInfo;
import com.fenlerel.libs.msbase.billing.PurchaseRequestDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;


public abstract class AppHelper {
    public static BillingManager billingManager;

    /**
     * Returns true when Build.MODEL starts with either prefix, and false when the model string is
     * null.
     */
    public static boolean isGalaxyS8() {
        String string = Build.MODEL;
        return string != null
                && (string.startsWith("SM-G950") || string.startsWith("SM-G955"));
    }

    public static void launchPurchase(BaseActivity2 launchingActivity, BaseActivity2 resultActivity, String productId) {
        BillingManager manager = AppHelper.billingManager;
        // The result host is set before any lookup, so it stays assigned even when no flow is
        // launched because the details map is null or lacks productId.
        manager.purchaseHost = resultActivity;
        HashMap productDetailsMap = manager.productDetailsMap;
        if (productDetailsMap != null) {
            ProductDetails details = (ProductDetails) productDetailsMap.get(productId);
            List list;
            if (details != null) {
                BillingFlowParams.ProductDetailsParams params;
                // Subscriptions need an offer token, taken from the first offer in the list;
                // one-time products are built from the details alone.
                if ("subs".equals(details.getProductType())) {
                    List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = details.getSubscriptionOfferDetails();
                    String offerToken = (subscriptionOfferDetails.size() > 0
                            ? subscriptionOfferDetails.get(0) : null)
                            .getOfferToken();
                    params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
                            .setOfferToken(offerToken).build();
                } else {
                    params = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build();
                }
                list = Collections.singletonList(params);
            } else {
                list = null;
            }
            if (list != null) {
                String accountId;
                if (TextUtils.isEmpty(null)) {
                    accountId = "non_empty_tag";
                } else {
                    accountId = null;
                }
                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setIsOfferPersonalized(true)
                        .setObfuscatedAccountId(accountId);
                ProductInfo info = manager.findProductInfo(productId, accountId);
                long profileId = info.userProfileId;
                // When the product's userProfileId is zero or negative, its priceMicros is sent
                // instead, e.g. userProfileId 0 and priceMicros 4990000 give the profile id
                // "4990000".
                BillingFlowParams flowParams = builder.setObfuscatedProfileId(Long.toString(profileId <= 0L ? info.priceMicros : profileId))
                        .setProductDetailsParamsList(list).build();
                // The pending request is recorded after launchBillingFlow returns, and the flow's
                // response code is stored in its requestCode field.
                int responseCode = manager.billingClient.launchBillingFlow(launchingActivity, flowParams).getResponseCode();
                PurchaseRequestDetails request = new PurchaseRequestDetails();
                request.productId = productId;
                request.offerId = accountId;
                request.oldPurchase = null;
                request.prorationMode = 1;
                request.requestCode = responseCode;
                manager.pendingPurchaseRequest = request;
            }
        }
    }

    public static String getClipboardHtmlOrText(ContextWrapper context) {
        ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (systemService != null && systemService.hasPrimaryClip()) {
            // Only HTML or plain text clips are read
            ClipData clip = systemService.getPrimaryClip();

            if (clip != null) {
                ClipDescription clipDescription = clip.getDescription();

                // HTML is chosen only when the clip's first MIME type is text/html; Html.fromHtml
                // drops the markup and the text is trimmed. If that text is empty, the plain-text
                // branch is not tried and null is returned.
                if (clip.getItemCount() > 0 && clipDescription.getMimeTypeCount() > 0
                        && clipDescription.getMimeType(0).equals(ClipDescription.MIMETYPE_TEXT_HTML)) {
                    String clipboardHtml = clip.getItemAt(0).getHtmlText();
                    Spanned value = Html.fromHtml(clipboardHtml);
                    String spannedString = value.toString();
                    if (!TextUtils.isEmpty(spannedString)) {
                        return spannedString.trim();
                    }
                } else if (clip.getItemCount() > 0 && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    CharSequence charSequence = clip.getItemAt(0).getText();

                    if (charSequence != null) {
                        String textValue = charSequence.toString();
                        if (!TextUtils.isEmpty(textValue)) {
                            return textValue.trim();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the installed versionCode, or 0 after printing the stack trace if the package lookup
     * fails.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Days since the Unix epoch.
     */
    public static int currentDayNumber() {
        // Integer division floors, e.g. 129600000 ms (one and a half days) gives day 1.
        return (int) (System.currentTimeMillis() / 86400000L);
    }

    /**
     * Resolves a product id through TextHelper.getPriceText and returns that product's
     * formattedPrice, or null when billingManager has no info for it.
     */
    public static String getProductName(FragmentActivity activity, int resId) {
        String productName = TextHelper.getPriceText(activity, resId);
        ProductInfo productInfo = billingManager.findProductInfo(productName, null);
        if (productInfo != null) {
            return productInfo.formattedPrice;
        }
        return null;
    }

    /**
     * Same lookup as getVersionCode, but a failed lookup returns 0 without logging.
     */
    public static int getVersionCodeQuietly(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return 0;
    }

    /**
     * Check if package is already installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // Any successful lookup counts as installed; NameNotFoundException is the only failure
            // that maps to false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasCachedProducts() {
        // True only when the manager's purchase list exists and holds at least one entry.
        ArrayList cachedProducts = AppHelper.billingManager.purchases;
        if (cachedProducts == null || cachedProducts.size() <= 0) {
            return false;
        }
        return true;
    }

    public static void initBillingConfig(FragmentActivity activity, BillingListener config) {
        TextHelper.skuCodeA = AppSettings.getWeeklySubscriptionSku(activity);
        TextHelper.skuCodeB = AppSettings.getMonthlySubscriptionSku(activity);
        TextHelper.skuCodeC = AppSettings.getYearlySubscriptionSku(activity);
        TextHelper.skuCodeD = AppSettings.getYearlyPromoSubscriptionSku(activity);
        TextHelper.skuCodeE = AppSettings.getOneTimeProductId();
        TextHelper.skuCodeF = FeatureFlags.getString2("inapp_one_time_promo");
        MSDictEngine2 component = MSDictEngine2.getInstance(activity);
        TextHelper.skuCodeG = ((MSDictEngine) component.state).inAppIdWeekly;
        TextHelper.skuCodeH = ((MSDictEngine) component.state).inAppIdMonthly;
        TextHelper.skuCodeI = ((MSDictEngine) component.state).inAppIdMonthlyPromo;
        TextHelper.skuCodeJ = ((MSDictEngine) component.state).inAppIdMonthPromo;
        TextHelper.skuCodeK = ((MSDictEngine) component.state).inAppIdQuarterly;
        TextHelper.skuCodeL = ((MSDictEngine) component.state).inAppIdQuarterlyPromo;
        TextHelper.skuCodeM = ((MSDictEngine) component.state).inAppIdYearly;
        TextHelper.skuCodeN = ((MSDictEngine) component.state).inAppIdYearly20;
        TextHelper.skuCodeO = ((MSDictEngine) component.state).inAppIdYearly20Promo;
        TextHelper.skuCodeP = ((MSDictEngine) component.state).inAppIdMonthChargedYearly;
        TextHelper.skuCodeQ = ((MSDictEngine) component.state).inAppIdYearlyPromo;
        TextHelper.skuCodeR = ((MSDictEngine) component.state).inAppIdYearly10Promo;
        TextHelper.skuCodeS = ((MSDictEngine) component.state).inAppIdMonthChargedYearlyPromo;
        // skuCodeU comes from the engine's current word; loadDictionaryList then runs before
        // skuCodeV is read from the engine state.
        TextHelper.skuCodeU = component.getCurrentWord();
        ((MSDictEngine) component.state).loadDictionaryList();
        TextHelper.skuCodeV = ((MSDictEngine) component.state).inAppPersonalPromo;
        TextHelper.skuCodeT = FeatureFlags.getString2("50");
        ProductType.init(activity);
        // Connecting is the last step, after every TextHelper SKU field and ProductType.init have
        // been set.
        billingManager.connect(activity, config);
    }
}
