/*
 * Shows one advertisement source at a time inside a frame that stacks a child view for each of
 * Smaato, the AdMob banner and native ad, the Facebook banner and native ad, and two in-app
 * images. The constructor builds and hides every child, then calls load, which reads a
 * dash-separated order from Firebase Remote Config and asks loadBanner for the first usable entry.
 * loadBanner walks the order through resolveBannerType and nextBannerType, gates the result with
 * isBannerTypeAvailable and the network state, and then starts the matching loader or falls back
 * to showConfiguredImage. Success callbacks hide all children before revealing their own. Failure
 * callbacks call loadBanner again with their own type name, so the walk continues from the entry
 * after it. Per-source request timestamps and loaded flags throttle repeat requests, while release
 * and destroy pause or tear the sources down.
 */
package com.fenlerel.msdict.viewer.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.g;
import com.facebook.ads.l;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.fenlerel.monetization.ActionUtils;
import com.fenlerel.msdict.network.NetworkUtils;
import com.fenlerel.msdict.util.AdAvailability;
import com.fenlerel.msdict.util.BitmapUtils;
import com.fenlerel.msdict.util.DisplayUtils;
import com.fenlerel.msdict.viewer.R;
import com.fenlerel.msdict.viewer.settings.AppSettings;
import com.smaato.soma.b_2;
import com.smaato.soma.c_2;
import com.smaato.soma.d_2;
import com.smaato.soma.j;
import com.smaato.soma.u;

import java.util.ArrayList;
import java.util.List;

/**
 * Every source lives in this one FrameLayout, so only visibility decides what the user sees; the
 * success paths call hideAllAds before making their own child visible.
 */
public class SmartAdBanner extends FrameLayout
{
    private j smaatoBanner;
    private AdView admobBanner;
    private ImageView goPremiumImage;
    private ImageView promoImage;
    private View facebookNativeView;
    private FrameLayout admobNativeContainer;
    /**
     * Unit ids are read once from AppSettings in the constructor. resolveBannerType tests the two
     * banner ids only for null, while isBannerTypeAvailable also rejects empty strings.
     */
    private String admobBannerId;
    private String admobNativeId;
    private String facebookBannerId;
    private String facebookNativeId;
    /**
     * Set to null by destroy; loadFacebook and the Facebook banner listener recreate it and add it
     * to the frame again when they find it null.
     */
    private g facebookBanner;
    private l facebookNativeAd;
    private long smaatoPublisherId;
    private long smaatoAdSpaceId;
    /**
     * Configured order from remote config, split on '-'; for example "admob_n-facebook-ms" gives
     * three entries. It is null when the remote value is empty, and nextBannerType then returns
     * its input unchanged.
     */
    private String[] bannerTypes;
    /**
     * Set true at the start of every loadBanner and false by release, which loadBanner itself
     * calls when the resolved type is unavailable.
     */
    private boolean adShown = false;
    /**
     * Shared by all instances; createFacebookBanner appends every banner it makes, and nothing in
     * this class removes entries.
     */
    public static List<g> facebookBanners = new ArrayList<>();

    /**
     * -1 means no request has been made yet. The canLoad methods let the first request through and
     * afterwards require more than 1500 ms since the recorded time.
     */
    private long admobRequestTime = -1L, admobNativeRequestTime = -1L,
            facebookRequestTime = -1L, facebookNativeRequestTime = -1L, smaatoRequestTime = -1L;

    /**
     * Order matters here: the ids must be read before the create methods, which pass them to the
     * ad views. createSmaatoBanner also assigns smaatoListener, which loadSmaato needs. Every
     * child is added and hidden before load picks the first source.
     */
    public SmartAdBanner(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        admobBannerId = AppSettings.getInstance(context).getAdmobBannerId();
        admobNativeId = AppSettings.getInstance(context).getAdmobNativeId();
        facebookBannerId = AppSettings.getInstance(context).getFacebookBannerId();
        facebookNativeId = AppSettings.getInstance(context).getFacebookNativeId();
        smaatoPublisherId = AppSettings.getInstance(context).getSmaatoPublisherId();
        smaatoAdSpaceId = AppSettings.getInstance(context).getSmaatoAdSpaceId();
        smaatoBanner = createSmaatoBanner(context);
        admobBanner = createAdmobBanner(context);
        facebookBanner = createFacebookBanner(context);
        goPremiumImage = createGoPremiumImage(context);
        promoImage = createPromoImage(context);
        facebookNativeView = inflateFacebookNative(context);
        admobNativeContainer = inflateAdmobNative(context);
        addView(smaatoBanner);
        addView(admobBanner);
        addView(facebookBanner);
        addView(goPremiumImage);
        addView(promoImage);
        addView(facebookNativeView);
        addView(admobNativeContainer);
        hideAllAds();
        load(context);
    }

    /**
     * Inflated with no parent, so the root's XML layout attributes are not applied; the
     * constructor's addView gives it the frame's default layout parameters instead.
     */
    private FrameLayout inflateAdmobNative(Context context) {
        return (FrameLayout) LayoutInflater.from(context).inflate(R.layout.native_banner_admob, null);
    }

    /**
     * Inflated against this frame without attaching, so the XML root's layout parameters are kept
     * for the later addView.
     */
    private View inflateFacebookNative(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.native_banner_facebook, this, false);
    }

    /**
     * Builds a full-width, wrap-height banner centred in the frame. Its listener feeds success and
     * failure back into the walk.
     */
    private AdView createAdmobBanner(final Context context)
    {
        AdView banner = new AdView(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        banner.setLayoutParams(lp);

        banner.setAdSize(AdSize.SMART_BANNER);
        banner.setBackgroundResource(R.color.color_ad_background);
        banner.setAdUnitId(admobBannerId);
        banner.setAdListener(new AdmobBannerListener(context));
        return banner;
    }

    /**
     * Chooses one of two library size constants from the multi_pane_layout boolean resource. It
     * attaches a listener that re-enters loadBanner on failure and records the banner in the
     * static list.
     */
    private g createFacebookBanner(Context context) {
        boolean isMultiPane = isMultiPane(context);
        com.facebook.ads.f size;
        if (isMultiPane) {
            size = com.facebook.ads.f.d;
        } else {
            size = com.facebook.ads.f.c;
        }
        g facebookBanner = new g(context, facebookBannerId, size);
        facebookBanner.setAdListener(new FacebookBannerListener(context));
        facebookBanners.add(facebookBanner);
        return facebookBanner;
    }

    private class FacebookBannerListener implements com.facebook.ads.d {

        private Context context;

        private FacebookBannerListener(Context context) {
            this.context = context;
        }

        /**
         * Hides every child, recreates and re-adds the banner if destroy cleared the field, then
         * shows it and sets facebookLoaded. loadFacebook clears that flag again before its next
         * request.
         */
        @Override
        public void a(com.facebook.ads.a_2 ad) {
            hideAllAds();
            if (facebookBanner == null) {
                facebookBanner = createFacebookBanner(context);
                addView(facebookBanner);
            }
            facebookBanner.setVisibility(View.VISIBLE);
            facebookLoaded = true;
        }

        /**
         * Passing its own type name makes resolveBannerType continue from the entry after
         * "facebook" in the configured order.
         */
        @Override
        public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c error) {
            loadBanner(context, "facebook");
        }

        @Override
        public void b(com.facebook.ads.a_2 ad) {

        }

        @Override
        public void c(com.facebook.ads.a_2 ad) {

        }
    }

    /**
     * Receives taps on the go-premium image. It is set through setOnGoPremiumListener and may stay
     * null, in which case a tap only records the tracking event.
     */
    public interface GoPremiumListener
    {
        void onGoPremiumClick();
    }

    // Walks the configured banner order (at most 6 steps) until a usable network is found.
    private String resolveBannerType(Context context, String bannerType) {
        // Only the listed cases set this, and the loop breaks as soon as it becomes true, so an
        // unknown type name leaves it false and is skipped.
        boolean bannerTypeValid = false;
        // Six steps bound the walk. Example: with order "smaato-admob", neither usable and the
        // house banner disabled, the names alternate smaato, admob, smaato and so on six times,
        // and the method returns "none".
        for (int i = 0; i < 6; i++) {
            bannerType = nextBannerType(context, bannerType);
            // With no configured order the name never changes, so the same input is checked on all
            // six steps; starting from "none", no case matches.
            switch (bannerType) {
                case "admob_n":
                    bannerTypeValid = AdAvailability.isAdmobNativeEnabled(context);
                    break;
                case "admob":
                    // Tests only for null; isBannerTypeAvailable later applies the stricter
                    // non-empty test to the same id.
                    bannerTypeValid = admobBannerId != null;
                    break;
                case "facebook_n":
                    bannerTypeValid = AdAvailability.isFacebookNativeEnabled(context);
                    break;
                case "facebook":
                    bannerTypeValid = facebookBannerId != null;
                    break;
                case "smaato":
                    bannerTypeValid = AdAvailability.isSmaatoEnabled(context);
                    break;
                case "ms":
                    // "ms" is always accepted, so reaching it ends the walk.
                    bannerTypeValid = true;
                    break;
            }
            if (bannerTypeValid) break;
        }
        // After six unusable steps the house banner is the fallback when enabled. "none" later
        // makes isBannerTypeAvailable return false, which hides the frame.
        if (!bannerTypeValid) {
            return AdAvailability.isHouseBannerEnabled(context) ? "ms" : "none";
        } else {
            return bannerType;
        }
    }

    private ImageView createGoPremiumImage(final Context context)
    {
        ImageView goPremiumImage = new ImageView(context);
        goPremiumImage.setImageResource(R.drawable.banner_go_premium);
        goPremiumImage.setBackgroundResource(R.color.color_ad_background);
        goPremiumImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The event is recorded on every tap, whether or not a listener is set.
                ActionUtils.trackEvent(context, "Banner_Go_Premium_Click");
                if (goPremiumListener != null)
                {
                    goPremiumListener.onGoPremiumClick();
                }
            }
        });
        return goPremiumImage;
    }

    private ImageView createPromoImage(final Context context)
    {
        ImageView promoImage = new ImageView(context);
        promoImage.setImageResource(R.drawable.ad_banner);
        promoImage.setBackgroundResource(R.color.color_ad_background);
        promoImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping records a tracking event and opens a fixed web address through an
                // ACTION_VIEW intent started from the context given at construction.
                ActionUtils.trackEvent(context, "Banner_Fenlerel_Click");
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.dictionary-vendor.example/mobile"));
                context.startActivity(intent);
            }
        });
        return promoImage;
    }

    // Returns the type that follows the given one in the configured order, wrapping around.
    private String nextBannerType(Context context, String bannerType) {
        // Returns the input unchanged when no order is configured or when the input is null.
        if (bannerTypes != null && bannerType != null) {
            // A name not found in the order, such as the initial "none" or an unlisted "ms", keeps
            // index at -1. For a non-empty order the next test then selects bannerTypes[0].
            int index = -1;
            for (int i = 0; i < bannerTypes.length; i++) {
                String type = bannerTypes[i];
                if (bannerType.equals(type)) {
                    index = i;
                    break;
                }
            }
            // Example with order admob-facebook: from "admob" (index 0) the result is "facebook".
            // From "facebook" (the last entry) it is "ms" when the house banner is enabled,
            // otherwise "admob" again.
            if (index < bannerTypes.length - 1) {
                bannerType = bannerTypes[index + 1];
            } else {
                bannerType = AdAvailability.isHouseBannerEnabled(context) ? "ms" :
                        bannerTypes[0];
            }
        }
        return bannerType;
    }

    /**
     * Final gate in loadBanner. The global ads switch overrides everything, then each type needs a
     * non-empty id or its feature flag, and "none" or any unlisted name gives false.
     */
    private boolean isBannerTypeAvailable(Context context, String bannerType) {
        boolean availble = false;
        if (!AdAvailability.areAdsEnabled(context)) {
            return false;
        }
        switch (bannerType) {
            case "admob_n":
                availble = !TextUtils.isEmpty(admobNativeId);
                break;
            case "facebook_n":
                availble = !TextUtils.isEmpty(facebookNativeId);
                break;
            case "admob":
                availble = !TextUtils.isEmpty(admobBannerId);
                break;
            case "facebook":
                availble = !TextUtils.isEmpty(facebookBannerId);
                break;
            case "smaato":
                availble = AdAvailability.isSmaatoEnabled(context);
                break;
            case "ms":
                availble = true;
                break;
            case "none":
                availble = false;
                break;
        }
        return availble;
    }

    /**
     * Public entry point that re-reads the order and starts the walk from "none", which selects
     * the first configured entry unless "none" itself is listed.
     */
    public void load(Context context) {
        loadBannerTypes();
        loadBanner(context, "none");
    }

    private void loadBannerTypes() {
        // Read on every load, so a changed remote value takes effect at the next call.
        String banner_type = FirebaseRemoteConfig.getInstance().getString("banner_type_new");
        bannerTypes = null;
        if (!TextUtils.isEmpty(banner_type)) {
            bannerTypes = banner_type.split("-");
        }
    }

    /**
     * The argument is the type that just failed or was skipped, not the one to try; the walk
     * starts from the entry after it. Example with order admob-facebook and both ids set:
     * loadBanner(ctx, "admob") resolves to "facebook" and calls loadFacebook.
     */
    public void loadBanner(Context context, String nextBannerType) {
        adShown = true;
        String bannerType = nextBannerType;
        nextBannerType = resolveBannerType(context, bannerType);
        // When no type is usable, the whole frame is hidden and release pauses or clears the
        // sources.
        if (isBannerTypeAvailable(context, nextBannerType)) {
            setVisibility(VISIBLE);
            // Offline, no network source is attempted; the configured in-app image is shown even
            // when the resolved type names a network.
            if (NetworkUtils.isConnected(context)) {
                switch (nextBannerType) {
                    case "admob_n":
                        loadAdmobNative(context);
                        break;
                    case "facebook_n":
                        loadFacebookNative(context);
                        break;
                    case "smaato":
                        loadSmaato(context);
                        break;
                    case "admob":
                        loadAdmob(context);
                        break;
                    case "facebook":
                        loadFacebook(context);
                        break;
                    // Reached for "ms", the only other type that can pass isBannerTypeAvailable.
                    default:
                        showConfiguredImage();
                        break;
                }
            } else {
                showConfiguredImage();
            }
        } else {
            setVisibility(GONE);
            release();
        }
    }

    /**
     * Hides every child and clears admobLoaded, so canLoadAdmob allows a later AdMob request once
     * 1500 ms have passed. The ms_banner_type remote value picks the image; any value other than
     * the two handled leaves every child hidden while the frame itself stays visible.
     */
    private void showConfiguredImage()
    {
        hideAllAds();
        admobLoaded = false;
        String msType = FirebaseRemoteConfig.getInstance().getString("ms_banner_type");
        if (msType.equals("go-premium"))
        {
            promoImage.setVisibility(View.GONE);
            goPremiumImage.setVisibility(View.VISIBLE);
            // Setting the drawable again restores the image after release cleared it with a null
            // bitmap.
            goPremiumImage.setImageResource(R.drawable.banner_go_premium);
            Context context = getContext();
            if (null != context)
            {
                ActionUtils.trackEvent(context, "Banner_Go_Premium_Show");
            }
        }
        else if (msType.equals("ms"))
        {
            goPremiumImage.setVisibility(View.GONE);
            promoImage.setVisibility(View.VISIBLE);
            promoImage.setImageResource(R.drawable.ad_banner);
            Context context = getContext();
            if (null != context)
            {
                ActionUtils.trackEvent(context, "Banner_Fenlerel_Show");
            }
        }
    }

    /**
     * A null context yields false, which selects the single-pane banner size.
     */
    private boolean isMultiPane(Context context) {
        return context != null ? context.getResources().getBoolean(R.bool.multi_pane_layout) : false;
    }

    /**
     * Shows and resumes the AdMob view before any request. A new request goes out only when
     * canLoadAdmob allows it, so an already loaded banner is simply shown again.
     */
    private void loadAdmob(Context context) {
        if (!TextUtils.isEmpty(admobBannerId)) {
            admobBanner.setVisibility(View.VISIBLE);
            admobBanner.resume();
            if (canLoadAdmob()) {
                admobRequestTime = System.currentTimeMillis();
                admobBanner.loadAd(new AdRequest.Builder().build());
            }
        } else {
            // An empty id continues the walk from the entry after "admob".
            loadBanner(context, "admob");
        }
    }

    /**
     * Example: a request at time 10000 blocks a retry at 11000 (1000 ms elapsed) and allows one at
     * 11600 (1600 ms), but only while admobLoaded is false. After a load this stays false until
     * showConfiguredImage clears the flag.
     */
    private boolean canLoadAdmob() {
        if (admobRequestTime != -1L) {
            if (!isAdmobLoaded()) {
                if (System.currentTimeMillis() - admobRequestTime > 1500L) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Each accepted request destroys the ads held by the previous listener and then replaces it,
     * so only the newest listener's ads are kept. Content ads are always requested; app-install
     * ads only when NetworkUtils allows them.
     */
    private void loadAdmobNative(Context context) {
        if (canLoadAdmobNative()) {
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                    .build();
            if (nativeAdListener != null) {
                nativeAdListener.destroyAds();
            }
            nativeAdListener = new NativeAdListener(context);
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, admobNativeId)
                    .forContentAd(nativeAdListener)
                    .withAdListener(nativeAdListener)
                    .withNativeAdOptions(adOptions);
            if (NetworkUtils.isAppInstallAdAllowed(context)) {
                adLoaderBuilder.forAppInstallAd(nativeAdListener);
            }
            adLoaderBuilder.build()
                    .loadAd(new AdRequest.Builder().build());
            // Recorded after loadAd, so the 1500 ms gate counts from the moment the request was
            // issued.
            admobNativeRequestTime = System.currentTimeMillis();
        }
    }

    /**
     * Unlike the banner checks there is no loaded flag, so a native request is repeated whenever
     * more than 1500 ms have passed.
     */
    private boolean canLoadAdmobNative() {
        if (admobNativeRequestTime != -1L) {
            if (System.currentTimeMillis() - admobNativeRequestTime > 1500L) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * facebookLoaded is cleared before canLoadFacebook runs, so on this path only the 1500 ms gate
     * decides whether a new request is sent.
     */
    private void loadFacebook(Context context) {
        if (!TextUtils.isEmpty(facebookBannerId)) {
            facebookLoaded = false;
            // The field is null after destroy; the replacement is also appended to the static
            // list.
            if (facebookBanner == null) {
                facebookBanner = createFacebookBanner(context);
                addView(facebookBanner);
            }
            facebookBanner.setVisibility(View.VISIBLE);
            if (canLoadFacebook()) {
                facebookRequestTime = System.currentTimeMillis();
                facebookBanner.a();
            }
        } else {
            loadBanner(context, "facebook");
        }
    }

    private boolean canLoadFacebook() {
        if (facebookRequestTime != -1L) {
            if (!isFacebookLoaded()) {
                if (System.currentTimeMillis() - facebookRequestTime > 1500L) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Each time the gate allows it, the native object is replaced: the old one receives u(), and
     * the new one gets a fresh listener before b() is called on it.
     */
    private void loadFacebookNative(Context context) {
        if (canLoadFacebookNative()) {
            if (facebookNativeAd != null) {
                facebookNativeAd.u();
            }
            facebookNativeAd = new l(context, facebookNativeId);
            facebookNativeAd.a(new FacebookNativeListener(context));
            facebookNativeAd.b();
            facebookNativeRequestTime = System.currentTimeMillis();
        }
    }

    /**
     * Allows a request when none was made, when no native object exists, or when more than 1500 ms
     * have passed since the last request.
     */
    private boolean canLoadFacebookNative() {
        if (facebookNativeRequestTime != -1L) {
            long currentTimeMillis = System.currentTimeMillis();
            long facebookRequestTimeDiff = currentTimeMillis - facebookNativeRequestTime;
            if (facebookNativeAd == null || facebookRequestTimeDiff > 1500L) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Also creates the shared smaatoListener, whose 5000 ms fallback timer starts during
     * construction. The view is fixed at 320 by 50 dp, converted to pixels for both the layout and
     * the ad settings, with auto reload set to 60 and location updates off.
     */
    private j createSmaatoBanner(Context context) {
        j banner = new j(context);
        smaatoListener = new SmaatoAdListener(context);
        banner.getAdSettings().a(b_2.DEFAULT);
        banner.getAdSettings().a(smaatoPublisherId);
        banner.getAdSettings().b(smaatoAdSpaceId);
        banner.setAutoReloadEnabled(true);
        banner.setAutoReloadFrequency(60);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) DisplayUtils.dpToPx(320),
                (int) DisplayUtils.dpToPx(50));
        lp.gravity = Gravity.CENTER;
        banner.setLayoutParams(lp);
        banner.getAdSettings().a((int) DisplayUtils.dpToPx(320));
        banner.getAdSettings().b((int) DisplayUtils.dpToPx(50));
        banner.setLocationUpdateEnabled(false);
        return banner;
    }

    /**
     * When Smaato is disabled, the walk resumes from the entry that follows "admob" in the order.
     */
    private void loadSmaato(Context context) {
        if (AdAvailability.isSmaatoEnabled(context)) {
            smaatoBanner.setVisibility(View.VISIBLE);
            if (canLoadSmaato()) {
                smaatoRequestTime = System.currentTimeMillis();
                // The same listener instance is registered on each accepted request; release and
                // destroy call b() with it in a loop.
                smaatoBanner.a(smaatoListener);
                smaatoBanner.f();
            }
        } else {
            loadBanner(context, "admob");
        }
    }

    /**
     * Same rule as canLoadAdmob, keyed on smaatoLoaded, which only loadSmaatoFallback clears.
     */
    private boolean canLoadSmaato() {
        if (smaatoRequestTime != -1L) {
            if (!isSmaatoLoaded()) {
                if (System.currentTimeMillis() - smaatoRequestTime > 1500L) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Pauses or detaches sources without destroying them, so a later loadBanner can resume them.
     * Both images lose their bitmap here and get it back only in showConfiguredImage.
     */
    public void release() {
        adShown = false;
        if (smaatoBanner != null && smaatoListener != null) {
            // Unregister the listener until no registration is left.
            while (smaatoBanner.b(smaatoListener)) {
            }
        }
        if (admobBanner != null) {
            admobBanner.pause();
        }
        if (goPremiumImage != null) {
            goPremiumImage.setImageBitmap(null);
        }
        if (promoImage != null) {
            promoImage.setImageBitmap(null);
        }
        if (facebookNativeAd != null) {
            facebookNativeAd.a((com.facebook.ads.d) null);
        }
    }

    /**
     * Final teardown. Unlike release, it destroys the AdMob view and native ads, cancels the
     * Smaato fallback timer, and nulls the Facebook banner so that a later loadFacebook would
     * build a new one.
     */
    public void destroy() {
        admobBanner.destroy();
        if (facebookBanner != null) {
            facebookBanner.b();
        }
        facebookBanner = null;
        if (nativeAdListener != null) {
            nativeAdListener.destroyAds();
        }
        if (smaatoBanner != null) {
            if (smaatoListener != null) {
                smaatoListener.cancelFallback();
                while (smaatoBanner.b(smaatoListener)) {
                }
            }
            smaatoBanner.d();
        }
        if (facebookNativeAd != null) {
            facebookNativeAd.u();
            facebookNativeAd.a((com.facebook.ads.d) null);
        }
    }

    /**
     * Called before any source is revealed. The null check on facebookBanner matters because
     * destroy sets it to null. Pausing AdMob here is why loadAdmob and the AdMob success callback
     * call resume.
     */
    private void hideAllAds() {
        if (smaatoBanner != null) {
            smaatoBanner.setVisibility(View.GONE);
        }
        if (facebookBanner != null) {
            facebookBanner.setVisibility(View.GONE);
        }
        if (admobBanner != null) {
            admobBanner.setVisibility(View.GONE);
            admobBanner.pause();
        }
        if (goPremiumImage != null) {
            goPremiumImage.setVisibility(View.GONE);
        }
        if (promoImage != null) {
            promoImage.setVisibility(View.GONE);
        }
        if (facebookNativeView != null) {
            facebookNativeView.setVisibility(View.GONE);
        }
        if (admobNativeContainer != null) {
            admobNativeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True after a loadBanner that found a usable type and false after release; it does not show
     * whether an ad actually arrived.
     */
    public boolean isAdShown() {
        return adShown;
    }

    public void setOnGoPremiumListener(GoPremiumListener goPremiumListener) {
        this.goPremiumListener = goPremiumListener;
    }

    /**
     * Set by the banner listeners on success. admobLoaded is cleared by showConfiguredImage and
     * facebookLoaded by loadFacebook.
     */
    private boolean admobLoaded = false;
    private boolean facebookLoaded = false;

    private boolean isAdmobLoaded() {
        return admobLoaded;
    }

    private boolean isFacebookLoaded() {
        return facebookLoaded;
    }

    private boolean isSmaatoLoaded() {
        return smaatoLoaded;
    }

    /**
     * One instance serves each AdMob native request. It keeps the ad it received so that
     * destroyAds can release it when the next request or destroy replaces it.
     */
    private class NativeAdListener extends AdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener, NativeContentAd.OnContentAdLoadedListener {

        private Context context;
        private NativeAppInstallAd installAd;
        private NativeContentAd contentAd;

        private NativeAdListener(Context context) {
            this.context = context;
        }

        @Override
        public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
            // Kept so that destroyAds can destroy it later.
            installAd = ad;
            // Inflated against the container without attaching, so its XML layout parameters
            // survive until showNativeAd adds it.
            @SuppressLint("InflateParams") View adView = LayoutInflater.from(context).inflate(R.layout.native_banner_admob_install,
                    admobNativeContainer, false);
            NativeAppInstallAdView adLayout = (NativeAppInstallAdView) adView.findViewById(R.id.ad_install_native);
            TextView ad_install_text_headline = (TextView) adLayout.findViewById(R.id.ad_install_text_headline);
            ImageView ad_install_image_icon = (ImageView) adLayout.findViewById(R.id.ad_install_image_icon);
            Button ad_install_button = (Button) adLayout.findViewById(R.id.ad_install_button);
            TextView ad_install_text_price = (TextView) adLayout.findViewById(R.id.ad_install_text_price);
            RatingBar ad_install_rating = (RatingBar) adLayout.findViewById(R.id.ad_install_rating);

            ad_install_text_headline.setText(ad.getHeadline());
            ad_install_image_icon.setImageDrawable(ad.getIcon().getDrawable());
            ad_install_button.setText(ad.getCallToAction());
            // A non-empty price is shown as is and an empty one as the upper-cased "free" string;
            // a null price leaves the text view as inflated.
            CharSequence price = ad.getPrice();
            if (price != null) {
                if (price.length() > 0) {
                    ad_install_text_price.setText(price);
                } else {
                    ad_install_text_price.setText(context.getString(R.string.free).toUpperCase());
                }
            }
            // INVISIBLE rather than GONE keeps the rating's space in the layout. The value is
            // parsed from the rating's string form.
            if (ad.getStarRating() != null) {
                ad_install_rating.setVisibility(View.VISIBLE);
                ad_install_rating.setRating(Float.valueOf(ad.getStarRating().toString()));
            } else {
                ad_install_rating.setVisibility(View.INVISIBLE);
            }
            // Each asset view is registered with the ad view before setNativeAd binds the ad.
            adLayout.setHeadlineView(ad_install_text_headline);
            adLayout.setIconView(ad_install_image_icon);
            adLayout.setCallToActionView(ad_install_button);
            adLayout.setPriceView(ad_install_text_price);
            adLayout.setStarRatingView(ad_install_rating);
            adLayout.setNativeAd(ad);
            showNativeAd(adView);
        }

        @Override
        public void onContentAdLoaded(NativeContentAd ad) {
            contentAd = ad;
            // Inflated with no parent, so unlike the install layout the root's XML layout
            // attributes are dropped.
            @SuppressLint("InflateParams") View admobNativeView = LayoutInflater.from(context).inflate(R.layout.native_banner_admob_content,
                    null);
            NativeContentAdView adLayout = (NativeContentAdView) admobNativeView.findViewById(R.id.native_ad_layout);
            adLayout.setLogoView(adLayout.findViewById(R.id.ad_content_icon));
            adLayout.setHeadlineView(adLayout.findViewById(R.id.ad_content_text_headline));
            adLayout.setCallToActionView(adLayout.findViewById(R.id.ad_content_button));
            adLayout.setAdvertiserView(adLayout.findViewById(R.id.ad_content_text_advertiser));
            ((TextView) adLayout.getHeadlineView()).setText(ad.getHeadline());
            ((TextView) adLayout.getCallToActionView()).setText(ad.getCallToAction());
            ((TextView) adLayout.getAdvertiserView()).setText(ad.getAdvertiser());
            // Without a logo, the first image, if any, is converted to a 100 by 100 bitmap for the
            // logo view. With neither, the view keeps its inflated content.
            NativeAd.Image logo = ad.getLogo();
            if (logo != null) {
                ((ImageView) adLayout.getLogoView()).setImageDrawable(logo.getDrawable());
            } else {
                List<NativeAd.Image> images = ad.getImages();
                if (images.size() > 0) {
                    Bitmap icon = BitmapUtils.fromDrawable(images.get(0).getDrawable(), 100, 100);
                    ((ImageView) adLayout.getLogoView()).setImageBitmap(icon);
                }
            }
            adLayout.setNativeAd(ad);
            showNativeAd(admobNativeView);
        }

        /**
         * removeAllViews drops the previous native layout, so the container holds only the latest
         * ad.
         */
        private void showNativeAd(View admobNativeView) {
            hideAllAds();
            admobNativeContainer.removeAllViews();
            admobNativeContainer.setVisibility(View.VISIBLE);
            admobNativeContainer.addView(admobNativeView);
        }

        /**
         * Continues the walk from the entry after "admob_n".
         */
        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            loadBanner(context, "admob_n");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        /**
         * Either field may be null when only one kind of ad arrived.
         */
        private void destroyAds() {
            if (contentAd != null) {
                contentAd.destroy();
            }
            if (installAd != null) {
                installAd.destroy();
            }
        }
    }

    private class AdmobBannerListener extends AdListener {
        private Context context;

        private AdmobBannerListener(Context context) {
            this.context = context;
        }

        /**
         * hideAllAds pauses the AdMob view, so it must be resumed after being shown again.
         * admobLoaded then stops canLoadAdmob from sending repeat requests.
         */
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            hideAllAds();
            admobBanner.setVisibility(View.VISIBLE);
            admobBanner.resume();
            admobLoaded = true;
        }

        /**
         * Continues the walk from the entry after "admob".
         */
        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            loadBanner(context, "admob");
        }
    }

    private class FacebookNativeListener implements com.facebook.ads.d {

        private Context context;

        private FacebookNativeListener(Context context) {
            this.context = context;
        }

        /**
         * Each step is wrapped separately, so a NullPointerException becomes a numbered tracking
         * event and the remaining steps still run. A view that failed to resolve stays null, and
         * its later uses land in their own catch blocks.
         */
        @Override
        public void a(com.facebook.ads.a_2 ad) {
            // If both hideAllAds and the first tracking call throw, event 27 is recorded and
            // binding stops.
            try {
                hideAllAds();
            } catch (NullPointerException npe) {
                try {
                    ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.1");
                } catch (NullPointerException logNpe) {
                    ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.27");
                    return;
                }
            }
            try {
                if (facebookNativeView != null) {
                    try {
                        facebookNativeView.setVisibility(VISIBLE);
                    } catch (NullPointerException npe) {
                        ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.2");
                    }
                    ImageView imageIcon = null;
                    try {
                        imageIcon = (ImageView) facebookNativeView.findViewById(R.id.imageIcon);
                    } catch (NullPointerException e9) {
                        ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.3");
                    }
                    Button buttonCallToAction = null;
                    try {
                        buttonCallToAction = (Button) facebookNativeView.findViewById(R.id.buttonCallToAction);
                    } catch (NullPointerException e8) {
                        ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.4");
                    }
                    TextView textTitle = null;
                    try {
                        textTitle = (TextView) facebookNativeView.findViewById(R.id.textTitle);
                    } catch (NullPointerException e7) {
                        ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.5");
                    }
                    TextView textBody = null;
                    try {
                        textBody = (TextView) facebookNativeView.findViewById(R.id.textBody);
                    } catch (NullPointerException e6) {
                        ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.6");
                    }
                    LinearLayout linearAdChoices = null;
                    try {
                        linearAdChoices = (LinearLayout) facebookNativeView.findViewById(R.id.linearAdChoices);
                    } catch (NullPointerException e5) {
                        ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.7");
                    }
                    if (facebookNativeAd != null) {
                        try {
                            facebookNativeAd.u();
                        } catch (NullPointerException npe) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.8");
                        }
                        l.a_2 adIcon = null;
                        try {
                            adIcon = facebookNativeAd.e();
                        } catch (NullPointerException e4) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.9");
                        }
                        try {
                            l.a(adIcon, imageIcon);
                        } catch (NullPointerException e10) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.10");
                        }
                        try {
                            buttonCallToAction.setText(facebookNativeAd.i());
                        } catch (NullPointerException npe) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.11");
                        }
                        String adTitle = null;
                        try {
                            adTitle = facebookNativeAd.g();
                        } catch (NullPointerException e3) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.12");
                        }
                        // Example: a 25-character title gets two title lines and one body line,
                        // while a title of 20 characters or fewer gets one and two. A null or
                        // empty title skips both the line limits and the title text, but the body
                        // is still set.
                        if (!TextUtils.isEmpty(adTitle)) {
                            if (adTitle.length() > 20) {
                                try {
                                    textTitle.setMaxLines(2);
                                } catch (NullPointerException npe) {
                                    ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.13");
                                }
                                try {
                                    textBody.setMaxLines(1);
                                } catch (NullPointerException npe) {
                                    ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.14");
                                }
                            } else {
                                try {
                                    textTitle.setMaxLines(1);
                                } catch (NullPointerException npe) {
                                    ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.15");
                                }
                                try {
                                    textBody.setMaxLines(2);
                                } catch (NullPointerException npe) {
                                    ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.16");
                                }
                            }
                            try {
                                textTitle.setText(adTitle);
                            } catch (NullPointerException npe) {
                                ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.17");
                            }
                        }
                        try {
                            textBody.setText(facebookNativeAd.h());
                        } catch (NullPointerException npe) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.18");
                        }
                        com.facebook.ads.b adChoicesView = null;
                        try {
                            // The ad-choices view is rebuilt on every load and replaces whatever
                            // the container held before.
                            adChoicesView = new com.facebook.ads.b(context, facebookNativeAd, true);
                        } catch (NullPointerException e2) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.19");
                        }
                        try {
                            linearAdChoices.removeAllViews();
                        } catch (NullPointerException npe) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.20");
                        }
                        try {
                            linearAdChoices.addView(adChoicesView);
                        } catch (NullPointerException npe) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.21");
                        }

                        List<View> clickableViews = new ArrayList<>();
                        try {
                            clickableViews.add(imageIcon);
                        } catch (NullPointerException npe) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.22");
                        }
                        try {
                            clickableViews.add(buttonCallToAction);
                        } catch (NullPointerException npe) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.23");
                        }
                        try {
                            clickableViews.add(textTitle);
                        } catch (NullPointerException npe) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.24");
                        }
                        try {
                            clickableViews.add(textBody);
                        } catch (NullPointerException npe) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.25");
                        }
                        try {
                            facebookNativeAd.a(facebookNativeView, clickableViews);
                        } catch (NullPointerException npe) {
                            ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.26");
                        }
                    }
                }
            } catch (NullPointerException npe) {
                ActionUtils.trackEvent(context, "NativeFacebookListener.onAdLoaded.27");
            }
        }

        /**
         * Continues the walk from the entry after "facebook_n".
         */
        @Override
        public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c error) {
            loadBanner(context, "facebook_n");
        }

        @Override
        public void b(com.facebook.ads.a_2 ad) {

        }

        @Override
        public void c(com.facebook.ads.a_2 ad) {

        }
    }

    /**
     * Created once per view in createSmaatoBanner and reused for every Smaato request.
     */
    private class SmaatoAdListener implements d_2 {
        private Context context;
        /**
         * Bound to the main looper, so fallbackCheck runs on the UI thread together with the view
         * code.
         */
        private final Handler fallbackHandler = new Handler(Looper.getMainLooper());
        private final Runnable fallbackCheck = new Runnable() {
            @Override
            public void run() {
                // All three conditions must hold: nothing loaded yet, at least one request sent,
                // and the Smaato view still showing. Otherwise the check ends and is not scheduled
                // again.
                if (!smaatoLoaded && smaatoRequestTime != -1L
                        && smaatoBanner.getVisibility() == View.VISIBLE) {
                    loadSmaatoFallback();
                }
            }
        };

        /**
         * The delay starts here, when the view is built, so it is measured from creation rather
         * than from each loadSmaato request, and it fires once.
         */
        public SmaatoAdListener(Context context) {
            this.context = context;
            // Falls back to the next network if no Smaato ad arrived within 5 seconds.
            fallbackHandler.postDelayed(fallbackCheck, 5000);
        }

        /**
         * Called only from destroy; it removes the pending check if it has not yet run.
         */
        private void cancelFallback() {
            fallbackHandler.removeCallbacks(fallbackCheck);
        }

        /**
         * Continues the walk after "smaato" and then clears smaatoLoaded, so canLoadSmaato allows
         * a new request once 1500 ms have passed.
         */
        public void loadSmaatoFallback() {
            loadBanner(context, "smaato");
            smaatoLoaded = false;
        }

        /**
         * Reveals the Smaato view over the others and sets smaatoLoaded, which blocks both
         * canLoadSmaato and the fallback check.
         */
        @Override
        public void a(c_2 source, u receivedBanner) {
            hideAllAds();
            smaatoBanner.setVisibility(View.VISIBLE);
            smaatoLoaded = true;
        }
    }

    /**
     * Replaced on each accepted AdMob native request and null until the first one.
     */
    private NativeAdListener nativeAdListener;
    private GoPremiumListener goPremiumListener;
    /**
     * Assigned inside createSmaatoBanner during construction, before load can reach loadSmaato.
     */
    private SmaatoAdListener smaatoListener;
    private boolean smaatoLoaded = false;
}
