/*
 * Shows a hidden diagnostics screen. The constructor inflates a layout of tables into this frame
 * and hides it, and fillDebugInfo makes it visible and fills each table's caption and value cells
 * with device, build, premium, subscription, connection and Firebase details. Values come from
 * Build, display metrics, application singletons, string resources and cached purchase data. Every
 * table's two-cell rows get this view as click listener, so tapping a value copies its text to the
 * clipboard. The Firebase token row gets only its caption here: a background task is started once
 * and kept in debugInfoTask, and the token's value cell is exposed through lastView.
 */
package com.fenlerel.msconnect;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.fenlerel.libs.msbase.billing.PurchaseFlavored;
import com.fenlerel.msdict.viewer.MSDictApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import unnamed.ActionDispatcher;
import unnamed.AppHelper;
import unnamed.BackgroundTask;
import unnamed.BaseApplication;
import unnamed.ConfigUtils;
import unnamed.EncryptedIdStore;
import unnamed.Preconditions3;
import unnamed.ProductType;

public class DebugInfoView extends FrameLayout implements View.OnClickListener {
    /**
     * Value cell of the Firebase token row, assigned near the end of fillDebugInfo; it stays null
     * until that method runs, and fillDebugInfo never sets its text.
     */
    public TextView lastView;
    /**
     * Stays null until the first fillDebugInfo call and then keeps that single task for the life
     * of this view.
     */
    public BackgroundTask debugInfoTask;

    public DebugInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true adds the layout's views as children of this frame,
        // which is what lets fillDebugInfo find them with findViewById on this view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.hs__debug_info_screen, this, true);

        // The screen stays hidden until fillDebugInfo, the only method here that shows it.
        setVisibility(View.GONE);
    }

    /**
     * Walks only the direct children of the table; a null table is ignored, and children that are
     * not TableRows are skipped.
     */
    private void setClickListener(TableLayout infoLayout) {
        if (infoLayout == null) {
            return;
        }

        for (int i = 0; i < infoLayout.getChildCount(); i++) {
            View row = infoLayout.getChildAt(i);
            if (row instanceof TableRow) {
                TableRow tableRow = (TableRow) row;
                // Exactly two cells means a caption and a value; only the second, the value,
                // becomes clickable. Because only TextViews are registered, the cast in onClick
                // holds for every click that comes through here.
                if (tableRow.getChildCount() == 2 && tableRow.getChildAt(1) instanceof TextView) {
                    tableRow.getChildAt(1).setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Must run on the UI thread after construction, since it touches views. Each section finds its
     * table, wires copy-on-click, then writes captions and values. Calling it again rewrites the
     * same cells and does not start a second token task.
     */
    public final void fillDebugInfo() {
        this.setVisibility(View.VISIBLE);

        TableLayout device = (TableLayout) findViewById(R.id.table_device);
        setClickListener(device);

        TextView deviceCaption = (TextView) findViewById(R.id.info_device);
        TextView brandModelCaption = (TextView) findViewById(R.id.info_brand_model);
        TextView osCaption = (TextView) findViewById(R.id.info_os);
        TextView dpiCaption = (TextView) findViewById(R.id.info_dpi);
        TextView screenCaption = (TextView) findViewById(R.id.info_screen);
        TextView archCaption = (TextView) findViewById(R.id.info_arch);
        TextView hasGooglePlayCaption = (TextView) findViewById(R.id.info_has_google_play);
        TextView timezoneCaption = (TextView) findViewById(R.id.info_timezone);

        TextView brandModelVal = (TextView) findViewById(R.id.info_brand_model_val);
        TextView osVal = (TextView) findViewById(R.id.info_os_val);
        TextView dpiVal = (TextView) findViewById(R.id.info_dpi_val);
        TextView screenVal = (TextView) findViewById(R.id.info_screen_val);
        TextView archVal = (TextView) findViewById(R.id.info_arch_val);
        TextView hasGooglePlayVal = (TextView) findViewById(R.id.info_has_google_play_val);
        TextView timezoneVal = (TextView) findViewById(R.id.info_timezone_val);

        //Fill device related information
        deviceCaption.setText("DEVICE");

        brandModelCaption.setText("brand, model");
        brandModelVal.setText(Build.MANUFACTURER + ", " + Build.MODEL);

        osCaption.setText("OS");
        osVal.setText("Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT);

        // Metrics are read from the application's resources through BaseApplication.dictApp,
        // which must already be set, not from this view's own context.
        DisplayMetrics metrics = BaseApplication.dictApp.getResources().getDisplayMetrics();

        dpiCaption.setText("dpi");
        dpiVal.setText(String.valueOf(metrics.densityDpi));

        screenCaption.setText("screen");
        // Taking max and min reports long side over short side whatever the orientation: a 1080 by
        // 2340 portrait display shows 2340/1080, and so does the same device turned to landscape.
        int height = Math.max(metrics.widthPixels, metrics.heightPixels);
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);

        screenVal.setText(height + "/" + width);

        archCaption.setText("arch");
        archVal.setText(System.getProperty("os.arch"));

        hasGooglePlayCaption.setText("hasGooglePlayServices");
        // isGooglePlayServicesAvailable returns a ConnectionResult code, and 0 is SUCCESS. The
        // cell therefore shows true only when services are present and usable, and false for any
        // other code, such as missing or outdated.
        hasGooglePlayVal.setText((GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(BaseApplication.dictApp) == 0) + "");

        timezoneCaption.setText("timezone");
        TimeZone timezone = TimeZone.getDefault();
        // getRawOffset is in milliseconds and leaves out daylight saving, so dividing by 3,600,000
        // gives hours. A +5:30 zone gives 19,800,000 / 3,600,000 = 5.5, which Math.round turns
        // into 6; -3:30 gives -3.5, which rounds to -3.
        float offsetHrs = timezone.getRawOffset() / (1000f * 60f * 60f);
        timezoneVal.setText(Math.round(offsetHrs) + "");

        //Fill Flavor related stuff
        TableLayout buildLayout = (TableLayout) findViewById(R.id.table_build);
        setClickListener(buildLayout);

        TextView buildCaptionView = (TextView) findViewById(R.id.info_build);
        TextView flavorCaptionView = (TextView) findViewById(R.id.info_flavor);
        TextView packageNameCaptionView = (TextView) findViewById(R.id.info_flavor_package);
        TextView channelCaptionView = (TextView) findViewById(R.id.info_channel);
        TextView buildNumCaptionView = (TextView) findViewById(R.id.info_build_num);
        TextView buildTypeCaptionView = (TextView) findViewById(R.id.info_build_type);

        flavorCaptionView.setText("Flavor");
        TextView flavorVal = (TextView) findViewById(R.id.info_flavor_val);
        flavorVal.setText("");

        TextView packageNameVal = (TextView) findViewById(R.id.info_flavor_package_val);
        packageNameCaptionView.setText("Package Name");
        // Read from the application context, so it reports the installed package id.
        packageNameVal.setText(getContext().getApplicationContext().getPackageName());

        TextView channelVal = (TextView) findViewById(R.id.info_channel_val);
        channelCaptionView.setText("Channel");
        channelVal.setText("GPlayGeneric");

        buildCaptionView.setText("Build");

        buildNumCaptionView.setText("Build Number");
        TextView buildNumVal = (TextView) findViewById(R.id.info_build_num_val);
        buildNumVal.setText(String.valueOf(BaseApplication.dictApp.getAppVersion()));

        buildTypeCaptionView.setText("Type");
        TextView buildTypeVal;
        buildTypeVal = (TextView) findViewById(R.id.info_build_type_val);
        buildTypeVal.setText("release");

        //Fill Premium related stuff
        TableLayout premiumLayout = (TableLayout) findViewById(R.id.table_premium);
        setClickListener(premiumLayout);

        TextView premiumCationView = (TextView) findViewById(R.id.info_caption_premium);

        TextView isPremiumCaptionView = (TextView) findViewById(R.id.info_is_premium);
        TextView iapTypeCaptionView = (TextView) findViewById(R.id.info_iap_type);
        TextView redeemCaptionView = (TextView) findViewById(R.id.info_redeem);

        TextView premiumUpsellView = (TextView) findViewById(R.id.info_upsell_suggested);
        TextView premiumFreemiumView = (TextView) findViewById(R.id.info_freemium);
        TextView premiumNewsModeView = (TextView) findViewById(R.id.info_news_mode);

        TextView isPremiumValView = (TextView) findViewById(R.id.info_is_premium_val);
        TextView iapTypeValView = (TextView) findViewById(R.id.info_iap_type_val);
        TextView premiumAudioView = (TextView) findViewById(R.id.info_audio);
        TextView premiumRedeemView = (TextView) findViewById(R.id.info_redeem_val);
        TextView premiumPlayStoreView = (TextView) findViewById(R.id.info_play_store);
        TextView premiumAmazonStoreView = (TextView) findViewById(R.id.info_amazon_store);

        premiumCationView.setText("PREMIUM");

        isPremiumCaptionView.setText("Is Premium");
        // Paid state comes from MSDictApp.isPaidEdition for this view's context and is printed as
        // true or false.
        isPremiumValView.setText(String.valueOf(MSDictApp.isPaidEdition(getContext())));

        iapTypeCaptionView.setText("IAP Type");
        // The stored purchase type is cast to ProductType and printed in its string form; a null
        // stored value prints as null instead of throwing.
        iapTypeValView.setText(String.valueOf((ProductType) AppHelper.billingManager.purchaseHelper.value));


        // The redeem row is written only when the store instance exists. Otherwise both of its
        // cells keep whatever text the layout gives them.
        if (EncryptedIdStore.instance != null) {
            redeemCaptionView.setText("Redeem Registered");
            premiumRedeemView.setText(String.valueOf(EncryptedIdStore.instance.isEnabled()));
        }

        // The subscription table gets its listener before its visibility is decided, so its value
        // cells are copyable whenever it is shown.
        setClickListener((TableLayout) findViewById(R.id.table_premium_subscription));

        //For Inapp subscription
        TableLayout premiumSubsLayout = (TableLayout) findViewById(R.id.table_premium_subscription);

        // The subscription table is shown only when cached products exist and the saved purchase
        // type is Subscription. In every other case it is hidden, and its cells are not filled.
        if (AppHelper.hasCachedProducts() && (ProductType) AppHelper.billingManager.purchaseHelper.value == ProductType.Subscription) {
            TextView subsCaptionView = (TextView) findViewById(R.id.info_caption_subscription);
            TextView orderIdCaptionView = (TextView) findViewById(R.id.info_order_id);
            TextView purchaseTimeCaptionView = (TextView) findViewById(R.id.info_purchase_time);
            TextView iapIdCaptionView = (TextView) findViewById(R.id.info_iap_id);
            TextView purchaseOriginalCaptionView = (TextView) findViewById(R.id.info_origin_purchase);

            TextView orderIdValView = (TextView) findViewById(R.id.info_order_id_val);
            TextView purchaseTimeValView = (TextView) findViewById(R.id.info_purchase_time_val);
            TextView iapIdValView = (TextView) findViewById(R.id.info_iap_id_val);
            TextView purchaseOriginalValView = (TextView) findViewById(R.id.info_origin_purchase_val);

            premiumSubsLayout.setVisibility(View.VISIBLE);
            subsCaptionView.setText("SUBSCRIPTION");

            // Picks the first cached purchase whose product type is subs. The loop stops at that
            // match, so any later subscription entries are ignored. Each entry is cast to
            // PurchaseFlavored, so the list must hold only that type.
            PurchaseFlavored cachedPurchase = null;
            ArrayList<PurchaseFlavored> cachedProducts = AppHelper.billingManager.purchases;
            if (cachedProducts != null) {
                for (PurchaseFlavored purchase : cachedProducts) {
                    String itemType = purchase.productType;
                    if ("subs".equals(itemType)) {
                        cachedPurchase = purchase;
                        break;
                    }
                }
            }

            orderIdCaptionView.setText("Order Id");
            orderIdValView.setText(cachedPurchase.orderId);

            purchaseTimeCaptionView.setText("Purchase Time");
            // The purchase time goes to the Date constructor as milliseconds since the epoch and is shown in
            // Date's default text form, in the device's time zone.
            purchaseTimeValView.setText(new Date(cachedPurchase.purchaseTime).toString());

            iapIdCaptionView.setText("IAP Id");
            iapIdValView.setText(cachedPurchase.productId);

            purchaseOriginalCaptionView.setText("Original Purchase");
            purchaseOriginalValView.setText(String.valueOf(cachedPurchase.originalPurchase));
        } else {
            premiumSubsLayout.setVisibility(View.GONE);
        }

        //Fill MS Connect related stuff
        TableLayout msconnectTable = (TableLayout) findViewById(R.id.table_msconnect);
        setClickListener(msconnectTable);

        TextView msconnectCaptionView = (TextView) findViewById(R.id.info_caption_msconnect);

        TextView deviceIdCaptionView = (TextView) findViewById(R.id.info_device_id);
        TextView savePaymentsCaptionView = (TextView) findViewById(R.id.info_save_payments);
        TextView productsCaptionView = (TextView) findViewById(R.id.info_products);
        TextView serverCaptionView = (TextView) findViewById(R.id.info_server);

        TextView googleWebClientCaptionView = (TextView) findViewById(R.id.info_google_web_client_id);
        TextView facebookClientIdCaptionView = (TextView) findViewById(R.id.info_facebook_client_id);
        TextView facebookRedirectUriCaptionView = (TextView) findViewById(R.id.info_facebook_redirect_uri);
        TextView msConnectSpareCaptionView = (TextView) findViewById(R.id.info_spare_2);

        TextView deviceIdVal = (TextView) findViewById(R.id.info_device_id_val);
        TextView savePaymentsValView = (TextView) findViewById(R.id.info_save_payments_val);
        TextView productsValView = (TextView) findViewById(R.id.info_products_val);
        TextView serverValView = (TextView) findViewById(R.id.info_server_val);

        TextView googleWebClientIdVal = (TextView) findViewById(R.id.info_google_web_client_id_val);
        TextView facebookClientIdVal = (TextView) findViewById(R.id.info_facebook_client_id_val);
        TextView facebookRedirectUriVal = (TextView) findViewById(R.id.info_facebook_redirect_uri_val);
        TextView msConnectSpareVal = (TextView) findViewById(R.id.info_spare_2_val);

        msconnectCaptionView.setText("MS CONNECT");

        deviceIdCaptionView.setText("Device Id");
        // The device id is looked up through ActionDispatcher.getPersistentDeviceId; the next two
        // rows show fixed text rather than looked-up values.
        deviceIdVal.setText(ActionDispatcher.getPersistentDeviceId());

        savePaymentsCaptionView.setText("Save Anon. Payments");
        savePaymentsValView.setText(String.valueOf(true));

        productsCaptionView.setText("Products");
        productsValView.setText("No longer used");

        serverCaptionView.setText("Server");
        // This row and the client id rows below read string resources directly, so they show
        // whatever the build's resources hold.
        serverValView.setText(getContext().getString(R.string.server_url));

        googleWebClientCaptionView.setText("google_web_client_id");
        googleWebClientIdVal.setText(getContext().getString(R.string.google_web_client_id));

        facebookClientIdCaptionView.setText("facebook_client_id");
        facebookClientIdVal.setText(getContext().getString(R.string.facebook_client_id));

        facebookRedirectUriCaptionView.setText("facebook_redirect_uri");
        facebookRedirectUriVal.setText(getContext().getString(R.string.facebook_redirect_uri));

        //Fill Firebase related stuff
        TableLayout firebaseTable = (TableLayout) findViewById(R.id.table_firebase);
        setClickListener(firebaseTable);

        TextView firebaseTableCaptionView = (TextView) findViewById(R.id.info_caption_firebase);

        TextView firebaseProjectIdCaptionView = (TextView) findViewById(R.id.info_firebase_project_id);
        TextView firebaseAppIdCaptionView = (TextView) findViewById(R.id.info_firebase_app_id);
        TextView firebaseApiKeyCaptionView = (TextView) findViewById(R.id.info_firebase_api_key);
        TextView firebaseSenderIdCaptionView = (TextView) findViewById(R.id.info_firebase_sender_id);
        TextView firebaseTokenCaptionView = (TextView) findViewById(R.id.info_firebase_token);

        TextView firebaseProjectIdValView = (TextView) findViewById(R.id.info_firebase_project_id_val);
        TextView firebaseAppIdValView = (TextView) findViewById(R.id.info_firebase_app_id_val);
        TextView firebaseApiKeyValView = (TextView) findViewById(R.id.info_firebase_api_key_val);
        TextView firebaseSenderIdValView = (TextView) findViewById(R.id.info_firebase_sender_id_val);
        // Kept in the field so the cell stays reachable after this method returns; no text is
        // written to it here.
        lastView = (TextView) findViewById(R.id.info_firebase_token_val);

        firebaseTableCaptionView.setText("FIREBASE");

        firebaseProjectIdCaptionView.setText("Project Id");
        firebaseProjectIdValView.setText(getContext().getString(R.string.firebase_project_id));

        firebaseAppIdCaptionView.setText("App Id");
        firebaseAppIdValView.setText(getContext().getString(R.string.firebase_app_id));

        firebaseApiKeyCaptionView.setText("Api Key");
        // The API key is kept in two resource parts, the second one reversed
        Context context = getContext();
        // The context is checked before the two key parts are read from its resources, and each
        // part's non-emptiness is handed to Preconditions3.checkCondition.
        Preconditions3.checkCondition(context != null);
        String apiKeyPart1 = context.getString(R.string.firebase_api_key_part1);
        String apiKeyPart2 = context.getString(R.string.firebase_api_key_part2);
        Preconditions3.checkCondition(!TextUtils.isEmpty(apiKeyPart1));
        Preconditions3.checkCondition(!TextUtils.isEmpty(apiKeyPart2));
        // The assembled value is part1 followed by part2 reversed, so parts ab and dc give abcd.
        // That string goes to ConfigUtils.getProperty together with the property name
        // firebase.notification.apikey, and whatever that call returns is what the cell shows.
        StringBuilder reversedPart2 = new StringBuilder(apiKeyPart2).reverse();
        firebaseApiKeyValView.setText(ConfigUtils.getProperty("firebase.notification.apikey",
                new StringBuilder().append(apiKeyPart1).append(reversedPart2).toString()));

        firebaseSenderIdCaptionView.setText("Sender Id");
        firebaseSenderIdValView.setText(getContext().getString(R.string.firebase_sender_id));

        firebaseTokenCaptionView.setText("Token");
        // The null check makes the task one-off per view. The first call creates it with this view
        // and 0 and executes it with no arguments; later calls leave the existing task alone, even
        // after it has finished.
        if (debugInfoTask == null) {
            debugInfoTask = new BackgroundTask(this, 0);
            debugInfoTask.execute(new Void[0]);
        }
    }

    @Override
    public void onClick(View clickedView) {
        // Copies the clicked value cell's text to the primary clip as plain text, then confirms
        // with a short toast.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("PDF Extra info", ((TextView) clickedView).getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
    }
}
