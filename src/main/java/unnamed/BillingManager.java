/*
 * Drives the Play Billing client through a fixed chain of asynchronous callbacks, all delivered
 * back to this object. connect builds a fresh client and starts it, and the setup result is
 * reposted to the main looper. Product-detail responses fill productInfoMap and productDetailsMap,
 * then a subscription-detail query runs, followed by in-app and then subscription purchase
 * queries. Each returned purchase is signature-checked, acknowledged if needed and appended to the
 * shared purchases list, after which handlePendingPurchases hands that list to purchaseHelper.
 * Purchases made through a flow arrive in onPurchasesUpdated, which records them, reports
 * analytics and refreshes the purchaseHost activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.fenlerel.connect.common.api.Payments;
import com.fenlerel.libs.msbase.billing.ProductInfo;
import com.fenlerel.libs.msbase.billing.PurchaseFlavored;
import com.fenlerel.libs.msbase.billing.PurchaseRequestDetails;
import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.time.Period;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Registers itself as the listener for connection state, purchase updates, purchase queries and
 * product-detail queries, so every billing callback lands in one of the methods below and works on
 * the fields declared here.
 */
public final class BillingManager implements BillingClientStateListener, PurchasesUpdatedListener, PurchasesResponseListener, ProductDetailsResponseListener {
    /**
     * Bound to the main looper, so runnables posted here, such as the setup result handler, run on
     * the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Replaced on every fresh connect; the previous instance has its connection ended first.
     */
    public BillingClient billingClient;

    /**
     * Maps a product id to its ProductOffers; rebuilt per product by onProductDetailsResponse and
     * read by findProductInfo. It is null until the first successful details response.
     */
    public HashMap productInfoMap;

    /**
     * Activity that receives the outcome of a purchase flow; the success path casts it to
     * MainActivity, and it is set to null after a handled success or an error response.
     */
    public BaseActivity2 purchaseHost;

    public Dispatcher purchaseHelper;

    /**
     * Reset to 0 and then incremented once whenever connect builds a new client, so it reads 1
     * after each fresh connect in this code.
     */
    public int connectionAttempts = 0;

    /**
     * True from a fresh connect until the service disconnects; while it is true, further connect
     * calls only register their listener (told of the products once they are in).
     */
    public boolean connecting = false;

    /**
     * Set once in-app messages have been requested, so a later handlePendingPurchases with an
     * empty but non-null list posts its follow-up instead of requesting them again.
     */
    public boolean inAppMessageShown = false;

    /**
     * Forces connect to rebuild the client even while connecting is true; cleared by connect and
     * by a disconnect.
     */
    public boolean reconnectRequested = false;

    /**
     * Set to subs when the subscription details query is issued, so the response to that query
     * does not issue it a second time.
     */
    public String currentProductType;

    /**
     * Shared list of every PurchaseFlavored built by verifyPurchases, created on first use and
     * appended to across calls; passed whole to purchaseHelper.computeSubscriptionType.
     */
    public ArrayList purchases = null;

    /**
     * Attached as requestDetails to a purchase reported through a purchase flow when its sku
     * equals this request's sku.
     */
    public PurchaseRequestDetails pendingPurchaseRequest;

    /**
     * Raw ProductDetails per product id; a later response for the same id replaces the earlier
     * entry.
     */
    public HashMap productDetailsMap;

    /**
     * Records which purchase query is in flight, so onQueryPurchasesResponse can chain the in-app
     * query into the subscription query and then stop.
     */
    public String purchaseQueryType;

    /**
     * True while the billing client reports a finished setup; read before launching a purchase
     * flow.
     */
    public boolean clientServiceReady = false;

    /**
     * Listeners given to connect; a fresh connect clears the list and keeps only the new one,
     * while calls made during a connection append to it.
     */
    public ArrayList contextHolders;

    /**
     * Wraps each id as a product of the single given type, keeping list order; used for the
     * subscription details query built from ProductType.subscriptionIds.
     */
    public static QueryProductDetailsParams buildQueryParams(String productType, List productKeys) {
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String key : (List<String>) productKeys) {
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(key).setProductType(productType).build());
        }
        return QueryProductDetailsParams.newBuilder().setProductList(productList).build();
    }

    /**
     * Last step of the query chain. The dispatcher first recomputes from the accumulated
     * purchases. Then either a follow-up runnable is posted to the main looper or, on a first pass
     * with nothing purchased, the billing client is asked to show in-app messages.
     */
    public final void handlePendingPurchases() {
        purchaseHelper.computeSubscriptionType(purchases);
        ArrayList paramPurchases = purchases;
        // Posts when there is at least one purchase, or when the list exists and messages were
        // already requested; a null list or a first empty pass falls through to the message
        // branch, which makes the list so that the next pass posts.
        if (paramPurchases != null && (!paramPurchases.isEmpty() || inAppMessageShown)) {
            new Handler(Looper.getMainLooper()).post(new LayoutCheckRunnable(this, 10));
        } else {
            // Set before the request, and the list made when no purchase has made it yet, so
            // that the next pass, from the call below or from InAppMessageListener, posts.
            inAppMessageShown = true;
            if (purchases == null) {
                purchases = new ArrayList();
            }
            if (this.getContext() instanceof Activity) {
                Activity activity = (Activity)this.getContext();
                InAppMessageParams params = InAppMessageParams.newBuilder().addInAppMessageCategoryToShow(2).build();
                // The request needs an Activity, so it is made only when the first listener
                // context is one.
                billingClient.showInAppMessages(activity, params, new InAppMessageListener(this));
            } else {
                this.handlePendingPurchases();
            }
        }
    }

    /**
     * Returns the context of the first registered listener that has one, scanning in registration
     * order; null when no listener was registered or none has a context.
     */
    public final Context getContext() {
        if (contextHolders != null) {
            for (int index = 0; index < contextHolders.size(); ++index) {
                BillingListener billingListener = (BillingListener)contextHolders.get(index);
                if (billingListener != null && billingListener.getContext() != null) {
                    return billingListener.getContext();
                }
            }
        }

        return null;
    }

    /**
     * Resolves stored price data: the offer registered under offerTag if present, otherwise the
     * first offer of the product, otherwise null. Example: offers [B untagged, A tagged intro]
     * give A for intro and B for a null or unknown tag, while an unqueried product id gives null.
     */
    public final ProductInfo findProductInfo(String productId, String offerTag) {
        ProductOffers productOffers = null;
        if (productInfoMap != null && productInfoMap.containsKey(productId)) {
            productOffers = (ProductOffers)productInfoMap.get(productId);
        }

        if (productOffers != null) {
            ProductInfo info = null;
            if (offerTag != null) {
                info = (ProductInfo)productOffers.infos.get(offerTag);
            }

            if (info != null) {
                return info;
            } else {
                ArrayList rawProductsInfos = productOffers.offers;
                if (rawProductsInfos.size() > 0) {
                    return (ProductInfo)rawProductsInfos.get(0);
                }
            }
        }

        return null;
    }

    /**
     * Checks each purchased entry against the app public key, acknowledges it if needed and turns
     * it into PurchaseFlavored objects enriched with stored price data. Results are appended to
     * the shared purchases field and also returned, so the return value holds only this call's
     * additions. In this code subscribedNow is true only for purchases from a purchase flow, where
     * it also lets pending request details be attached.
     */
    public final ArrayList verifyPurchases(List purchasesList, boolean subscribedNow) {
        ArrayList verifiedPurchases = new ArrayList();
        if (purchasesList != null) {
            for (int purchaseIndex = 0; purchaseIndex < purchasesList.size(); ++purchaseIndex) {
                Purchase purchase = (Purchase)purchasesList.get(purchaseIndex);
                // Only state 1, PURCHASED in the billing library, is processed; pending and
                // unspecified purchases are skipped without a log entry.
                if (purchase != null && purchase.getPurchaseState() == 1) {
                    String data = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    String publicKey = ProductType.publicKey;
                    // A missing original JSON is logged and the purchase is skipped, since all
                    // further work sits in the else branch.
                    if (data == null) {
                        Log.e("IABUtil/Security", "data is null");
                    } else {
                        // A purchase with an empty signature is rejected without verification
                        if (TextUtils.isEmpty(signature)) {
                            Log.e("IABUtil/Security", "Purchase signature is empty.");
                            continue;
                        } else {
                            PublicKey key;
                            try {
                                // The key string is Base64 X.509 data and is decoded again for
                                // every purchase; any decoding or key error leaves key null and
                                // skips the purchase.
                                byte[] decodedKey = Base64.decode(publicKey, 0);
                                key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
                            } catch (NoSuchAlgorithmException e) {
                                Log.e("IABUtil/Security", "No such algorithm exception:RSA");
                                e.printStackTrace();
                                key = null;
                            } catch (InvalidKeySpecException e) {
                                Log.e("IABUtil/Security", "Invalid key specification.");
                                e.printStackTrace();
                                key = null;
                            } catch (Exception e) {
                                Log.e("IABUtil/Security", "Base64 decoding failed.");
                                e.printStackTrace();
                                key = null;
                            }

                            if (key == null) {
                                continue;
                            }

                            boolean verified = false;
                            try {
                                // The signature covers the original JSON bytes exactly as
                                // received, encoded with the platform default charset, and is
                                // itself Base64 text; any exception counts as not verified.
                                Signature sig = Signature.getInstance("SHA1withRSA");
                                sig.initVerify(key);
                                sig.update(data.getBytes());
                                if (sig.verify(Base64.decode(signature, 0))) {
                                    verified = true;
                                } else {
                                    Log.e("IABUtil/Security", "Signature verification failed.");
                                }
                            } catch (NoSuchAlgorithmException e) {
                                Log.e("IABUtil/Security", "NoSuchAlgorithmException.");
                                e.printStackTrace();
                            } catch (InvalidKeyException e) {
                                Log.e("IABUtil/Security", "Invalid key specification.");
                                e.printStackTrace();
                            } catch (SignatureException e) {
                                Log.e("IABUtil/Security", "Signature exception.");
                                e.printStackTrace();
                            } catch (Exception e) {
                                Log.e("IABUtil/Security", "Base64 decoding failed.");
                                e.printStackTrace();
                            }

                            if (!verified) {
                                Log.w("IABUtil/Security", "signature does not match data.");
                                continue;
                            }
                        }

                        // Only verified purchases are acknowledged; the result goes to a
                        // KeyHandler listener and is not awaited before the purchase is recorded.
                        if (!purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                            billingClient.acknowledgePurchase(params, new KeyHandler(23));
                        }

                        List<String> products = purchase.getProducts();

                        // One entry is built per unit of quantity, each reading the product id at
                        // the same position in the products list.
                        for (int productIndex = 0; productIndex < purchase.getQuantity(); ++productIndex) {
                            String sku = products.get(productIndex);
                            String tag = null;
                            long profileId = -1L;
                            AccountIdentifiers identifiers = purchase.getAccountIdentifiers();
                            if (identifiers != null) {
                                tag = identifiers.getObfuscatedAccountId();
                                if ("non_empty_tag".equals(tag)) {
                                    tag = null;
                                }

                                // A missing or non-numeric profile id leaves profileId at -1, so
                                // the stored ProductInfo keeps its current userProfileId.
                                String profileIdStr = identifiers.getObfuscatedProfileId();
                                if (!TextUtils.isEmpty(profileIdStr)) {
                                    try {
                                        profileId = Long.parseLong(profileIdStr);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // This is the shared ProductInfo from productInfoMap, so a positive
                            // profile id written here stays on it for later purchases of the same
                            // offer.
                            ProductInfo productInfo = this.findProductInfo(sku, tag);
                            if (productInfo != null && profileId > 0L) {
                                if (productInfo.userProfileId > 0L) {
                                    productInfo.userProfileId = profileId;
                                } else {
                                    productInfo.userProfileId = profileId;
                                }
                            }

                            String origJson = purchase.getOriginalJson();
                            String signatureString = purchase.getSignature();
                            PurchaseFlavored purchaseFlavored = null;

                            try {
                                // Without stored price data the purchase is treated as inapp, and
                                // no currency, amount or trial days are copied in.
                                String prodType = productInfo != null ? productInfo.productType : "inapp";
                                // The last flag is true only for a subscription that is not
                                // auto-renewing; a JSONException from the constructor is logged
                                // and leaves purchaseFlavored null.
                                purchaseFlavored = new PurchaseFlavored(prodType, origJson, signatureString, subscribedNow, "subs".equals(prodType) && !purchase.isAutoRenewing());
                                if (productInfo != null) {
                                    purchaseFlavored.productType = productInfo.productType;
                                    if (productInfo.userProfileId > 0L) {
                                        purchaseFlavored.priceAmountMicros = productInfo.userProfileId;
                                    } else {
                                        purchaseFlavored.priceAmountMicros = productInfo.priceMicros;
                                    }

                                    purchaseFlavored.priceCurrencyCode = productInfo.currencyCode;
                                    purchaseFlavored.freeTrialDays = productInfo.freeTrialDays;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (subscribedNow) {
                                // Request details are matched by sku only for purchases from a
                                // purchase flow; purchases found by a query do not get them.
                                if (pendingPurchaseRequest != null && pendingPurchaseRequest.productId.equals(sku)) {
                                    purchaseFlavored.requestDetails = pendingPurchaseRequest;
                                }
                            }

                            if (purchaseFlavored != null) {
                                if (purchases == null) {
                                    purchases = new ArrayList();
                                }

                                purchases.add(purchaseFlavored);
                            }

                            verifiedPurchases.add(purchaseFlavored);
                        }
                    }
                }
            }
        }

        return verifiedPurchases;
    }

    /**
     * Starts a billing connection unless one is already in progress, in which case the listener is
     * queued for getContext and, once the products are in, told of them. A fresh start clears older
     * listeners, ends any existing client and builds a new one with this object as purchase listener.
     */
    public final void connect(Context context, BillingListener paramObserver) {
        if (contextHolders == null) {
            contextHolders = new ArrayList();
        }

        // A reconnect request overrides the in-progress check, so the client is rebuilt even while
        // connecting is true.
        if (!connecting || reconnectRequested) {
            connectionAttempts = 0;
            connecting = true;
            reconnectRequested = false;
            contextHolders.clear();
            if (paramObserver != null) {
                contextHolders.add(paramObserver);
            }

            BillingClient client = billingClient;
            if (client != null) {
                client.endConnection();
            }

            // Pending purchases are enabled for one-time products and prepaid plans, so such
            // purchases can come back in the pending state and are then skipped by
            // verifyPurchases.
            client = billingClient = BillingClient.newBuilder(context).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build()).setListener(this).build();
            ++connectionAttempts;
            // The outcome is reported to onBillingSetupFinished or onBillingServiceDisconnected on
            // this object.
            client.startConnection(this);
        } else if (paramObserver != null) {
            contextHolders.add(paramObserver);
            // Once the products are in, a listener that comes later hears of them as the others did.
            if (clientServiceReady && productDetailsMap != null) {
                mainHandler.post(() -> paramObserver.onProductsLoaded(purchases));
            }
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        // Clearing both flags lets the next connect call build a new client; nothing here retries
        // by itself.
        connecting = false;
        reconnectRequested = false;
        clientServiceReady = false;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        clientServiceReady = billingResult.getResponseCode() == 0;
        // Handling is deferred to the main looper through a DelegatingRunnable carrying this
        // manager and the result.
        mainHandler.post(new DelegatingRunnable(7, this, billingResult));
    }

    @Override
    public final void onProductDetailsResponse(BillingResult response, QueryProductDetailsResult productDetails) {
        // A failed details query skips the purchase queries and goes straight to the final step
        // with whatever purchases are already stored.
        if (response.getResponseCode() != 0) {
            this.handlePendingPurchases();
        } else {
            List<ProductDetails> detailList = productDetails.getProductDetailsList();
            if (productInfoMap == null) {
                productInfoMap = new HashMap();
            }

            if (productDetailsMap == null) {
                productDetailsMap = new HashMap();
            }

            // Each product gets a fresh ProductOffers holding its offers in list order and a map
            // from offer tag to offer; it replaces any earlier entry for that id.
            for (ProductDetails details : detailList) {
                if (details != null && details.getProductId() != null) {
                    HashMap rawProductsInfos = productInfoMap;
                    String rawProductsKey = details.getProductId();
                    ProductOffers productOffers = new ProductOffers();
                    productOffers.offers = new ArrayList();
                    productOffers.infos = new HashMap();
                    if ("subs".equals(details.getProductType())) {
                        List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();

                        for (int i = 0; i < offers.size(); ++i) {
                            ProductDetails.SubscriptionOfferDetails offer = offers.get(i);
                            List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                            // p1 is the first pricing phase; p2, fetched through
                            // StringFormatter.getFromEnd, supplies the recurring price, currency and
                            // billing period of the offer.
                            ProductDetails.PricingPhase p1 = phases.get(0);
                            ProductDetails.PricingPhase p2 = (ProductDetails.PricingPhase)StringFormatter.getFromEnd(1, phases);
                            String trialPrice = null;
                            long trialPriceAmount = -1L;
                            // A reduced price is looked for only when the offer has more than one
                            // phase. Example: phases free P7D, 990000 micros, 4990000 micros with
                            // p2 the last one make trialPhase the 990000 phase, which is cheaper
                            // than p2, so trialPriceAmount is 990000. Phases free then 4990000
                            // make trialPhase equal to p2, so no reduced price is set.
                            if (phases.size() > 1) {
                                // A free first phase is skipped when looking for a discounted price
                                ProductDetails.PricingPhase trialPhase;
                                if (p1.getPriceAmountMicros() == 0L) {
                                    trialPhase = phases.get(1);
                                } else {
                                    trialPhase = p1;
                                }

                                if (trialPhase != p2 && trialPhase.getPriceAmountMicros() < p2.getPriceAmountMicros()) {
                                    trialPrice = trialPhase.getFormattedPrice();
                                    trialPriceAmount = trialPhase.getPriceAmountMicros();
                                }
                            }

                            String currencyCode = p2.getPriceCurrencyCode();
                            String price = p2.getFormattedPrice();
                            long priceAmountMicros = p2.getPriceAmountMicros();
                            String subscriptionPeriod = p2.getBillingPeriod();
                            int trialDays;
                            // Trial days come only from a free first phase: P7D gives 7, and P1W
                            // also gives 7 because Period.parse stores weeks as days, but P1M
                            // gives 0 because getDays reads only the days field.
                            if (p1.getPriceAmountMicros() == 0L) {
                                Period period = Period.parse(p1.getBillingPeriod());
                                trialDays = period != null ? period.getDays() : 0;
                            } else {
                                trialDays = 0;
                            }

                            List<String> offerTags = offer.getOfferTags();
                            ProductInfo productInfo = new ProductInfo(currencyCode, trialPrice, price, trialPriceAmount, priceAmountMicros, subscriptionPeriod, trialDays, "subs", offerTags);
                            productOffers.offers.add(productInfo);
                            // Every tag of the offer points at the same ProductInfo; if two offers
                            // share a tag, the later offer wins in the map.
                            if (offerTags != null) {
                                for (String t : offerTags) {
                                    productOffers.infos.put(t, productInfo);
                                }
                            }
                        }
                    } else {
                        // Non-subscription products carry a single one-time offer with no trial,
                        // no period and a trial amount of -1, stored as the only list entry.
                        ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                        String currencyCode = offer.getPriceCurrencyCode();
                        String price = offer.getFormattedPrice();
                        long priceAmountMicros = offer.getPriceAmountMicros();
                        ProductInfo inAppProductInfo = new ProductInfo(currencyCode, null, price, -1L, priceAmountMicros, null, 0, "inapp", null);
                        productOffers.offers.add(inAppProductInfo);
                    }

                    rawProductsInfos.put(rawProductsKey, productOffers);
                    productDetailsMap.put(details.getProductId(), details);
                }
            }

            ArrayList subscriptionIds = ProductType.subscriptionIds;
            // The first successful response triggers the subscription details query, which
            // re-enters this method. Its response, with currentProductType now subs, moves on to
            // the in-app purchase query. With no subscription ids the purchase query starts at
            // once, and if the client is not ready the chain ends here without calling
            // handlePendingPurchases.
            if (!"subs".equals(currentProductType) && subscriptionIds != null && !subscriptionIds.isEmpty()) {
                currentProductType = "subs";
                QueryProductDetailsParams productDetailsParams = buildQueryParams("subs", subscriptionIds);
                billingClient.queryProductDetailsAsync(productDetailsParams, this);
            } else if (billingClient.isReady()) {
                purchaseQueryType = "inapp";
                QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
                billingClient.queryPurchasesAsync(params, this);
            }
        }
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List purchaseList) {
        // Response codes follow the billing library: 0 is OK, 1 is USER_CANCELED and 6 is ERROR;
        // other codes change nothing here.
        int responseCode = billingResult.getResponseCode();
        switch (responseCode) {
            case 1:
                // On cancel the host is finished only when MSDictApp.shouldShowStartupDialog
                // returns true, and purchaseHost stays set.
                BaseActivity2 host = this.purchaseHost;
                if (host != null) {
                    billingResult.getDebugMessage();
                    if (MSDictApp.shouldShowStartupDialog(host)) {
                        host.finish();
                    }
                }
                break;
            case 6:
                // An error detaches the host, so a later success is not applied to it.
                if (purchaseHost != null) {
                    purchaseHost = null;
                }
                break;
            case 0:
                // Purchases from a flow are verified with subscribedNow true; the rest runs only
                // when at least one passed and a host is attached.
                ArrayList verified = verifyPurchases(purchaseList, true);
                if (verified.size() > 0) {
                    // The dispatcher receives the whole accumulated purchases list, not only this
                    // batch.
                    purchaseHelper.computeSubscriptionType(purchases);
                    BaseActivity2 baseActivity2 = this.purchaseHost;
                    if (baseActivity2 != null) {
                        PurchaseFlavored purchase = null;
                        if (verified.size() != 0) {
                            // Only the first verified entry drives the preferences, analytics and
                            // UI steps below; the others are just stored.
                            purchase = (PurchaseFlavored) verified.get(0);
                        }

                        // The host must be a MainActivity, otherwise this cast throws.
                        MainActivity mainActivity = (MainActivity) baseActivity2;
                        String selectedSku = purchase.productId;
                        AppPreferences.getInstance();
                        // Marks that an in-app purchase happened, then stores the purchase time in
                        // milliseconds under the sku when there is one.
                        mainActivity.getSharedPreferences("PREFS_FILE_OPEN_ADS", 0).edit().putBoolean("KEY_IN_APP_PURCHASED", true).apply();
                        if (selectedSku != null) {
                            BillingPreferences.get();
                            mainActivity.getSharedPreferences("BILLING_PREFS_FILE", 0).edit().putLong(selectedSku, System.currentTimeMillis()).apply();
                        }

                        // fromSku picks the ProductType that steers the analytics and UI branches
                        // below.
                        ProductType productType = ProductType.fromSku(selectedSku);
                        // When the config flag is on and a session exists, the purchase is
                        // converted to a payment and sent through a PaymentTask; a conversion
                        // JSONException is logged and the rest continues.
                        if (AppPreferences.getInstance().isEnabled(mainActivity, "MS_CONNECT_ENABLED")) {
                            try {
                                boolean placeholder = MSDictApp.appNameIsPlaceholder;
                                ApiClient session = ((MSDictApp) mainActivity.getApplicationContext()).getLoginInterface().getSession();
                                if (session != null) {
                                    Payments.PaymentIn paymentIn = PurchaseUtils.toPaymentIn(mainActivity, purchase);
                                    Context context = mainActivity.getApplicationContext();
                                    PaymentTask paymentTask = new PaymentTask(null, null);
                                    paymentTask.context = context;
                                    paymentTask.session = session;
                                    paymentTask.paymentIn = paymentIn;
                                    paymentTask.purchase = purchase;
                                    paymentTask.execute(new Void[0]);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        boolean placeholder = MSDictApp.appNameIsPlaceholder;
                        // Event reporting to Facebook is limited to one package name, a false
                        // boolean resource and subscription products.
                        if (mainActivity.getPackageName().contains("oxford.dictionaryofenglish")) {
                            Resources resources = mainActivity.getResources();
                            if (!resources.getBoolean(2131034122) && productType == ProductType.Subscription) {
                                AppEventsLogger logger = AppEventsLogger.newLogger(mainActivity);
                                Bundle params = new Bundle();
                                PurchaseFlavored selected = (PurchaseFlavored) purchase;
                                params.putString("fb_currency", selected.priceCurrencyCode);
                                // Amounts are in micros, so 4990000 becomes 4.99; a positive trial
                                // day count logs StartTrial instead of Subscribe.
                                double amount = selected.priceAmountMicros / Math.pow(10.0D, 6.0D);
                                String eventName = selected.freeTrialDays > 0 ? "StartTrial" : "Subscribe";
                                logger.logEvent(eventName, amount, params);
                            }
                        }

                        if (productType == ProductType.OneTime || productType == ProductType.Subscription) {
                            Context appContext = mainActivity.getApplicationContext();
                            String contentId = purchase.productId;
                            HashMap<String, Object> eventValues = new HashMap<>();
                            eventValues.put("af_content_id", contentId);
                            Context eventContext = appContext.getApplicationContext();
                            // AppsFlyer logging needs a non-empty AppsFlyerConfig.devKey and a
                            // OneTime or Subscription product; the sku is sent as the content id.
                            if (!TextUtils.isEmpty(AppsFlyerConfig.devKey)) {
                                AppsFlyerLib.getInstance().logEvent(eventContext, "af_purchase_client", eventValues);
                            }
                        }

                        // Branches on ProductType declaration order: ordinal 1 only refreshes
                        // content, ordinals 2 and 3 also close dialogs and the pl1 fragment, and
                        // other ordinals do nothing.
                        switch (productType.ordinal()) {
                            case 1:
                                mainActivity.refreshContent();
                                break;
                            case 2:
                            case 3:
                                mainActivity.refreshContent();
                                mainActivity.dismissAllDialogs();
                                MainActivity.dismissDialog((InfoFragment) mainActivity.findFragment("pl1"));
                                break;
                        }

                        // When the engine reports premium together with custom names, the activity
                        // is reset and recreated.
                        if (MSDictEngine2.getInstance(mainActivity).isPremium() && MSDictEngine2.getInstance(mainActivity).hasCustomNames()) {
                            mainActivity.resetAndRecreate();
                        }

                        // Two sku types trigger extra analytics for the same package name, adding
                        // a first-premium event only when the activity's firstGoPremium flag is
                        // set.
                        int skuType = TextHelper.getSkuType(purchase.productId);
                        if (mainActivity.getPackageName().contains("oxford.dictionaryofenglish")) {
                            if (skuType == 6) {
                                AnalyticsLogger.logEvent(mainActivity, "start_trial");
                                if (mainActivity.firstGoPremium) {
                                    AnalyticsLogger.logFirstGoPremium(mainActivity, 2);
                                }
                            } else if (skuType == 2) {
                                AnalyticsLogger.logEvent(mainActivity, "subscribe_monthly_notrial");
                                if (mainActivity.firstGoPremium) {
                                    AnalyticsLogger.logFirstGoPremium(mainActivity, 3);
                                }
                            }
                        }

                        // Clearing the host ends the flow, so later updates only record purchases.
                        purchaseHost = null;
                    }
                } else if (purchaseList.size() > 0) {
                    ((Purchase) purchaseList.get(0)).getPurchaseState();
                }
                break;
        }
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        // Purchases are verified only on a successful response, but the chain moves on either way.
        if (billingResult.getResponseCode() == 0) {
            this.verifyPurchases(purchases, false);
        }

        // The in-app query is followed by exactly one subscription query; the subscription
        // response ends the chain in handlePendingPurchases.
        if ("inapp".equals(purchaseQueryType)) {
            purchaseQueryType = "subs";
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType("subs").build();
            billingClient.queryPurchasesAsync(params, this);
        } else {
            this.handlePendingPurchases();
        }
    }
}
