/*
 * Hosts a placeholder image, an AdMob banner and a native ad view in one frame, and shows at most
 * one of them. resume parses a dash-separated list of ad type names. loadAd2 then walks that list
 * from the current type to the next usable one and either requests an ad, reuses one already
 * loaded, shows the placeholder or schedules a refresh. Per-network request stamps, passed to each
 * ad listener and readable through a static accessor, keep requests at least 1.5 seconds apart.
 */
package com.fenlerel.libs.msbase.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.fenlerel.libs.msbase.R;
import com.fenlerel.msdict.viewer.MainActivity;

import unnamed.AdFreeChecker;
import unnamed.AdType;
import unnamed.BannerAdListener;
import unnamed.BannerState;
import unnamed.KeyHandler;
import unnamed.LayoutUtils;
import unnamed.NativeAdLoadListener;
import unnamed.SmartAdBannerListener;
import unnamed.TaskRunnable;
import unnamed.WotdDataFetcher;

public class SmartAdBanner extends FrameLayout implements View.OnClickListener {
    public String adUnitIdAdMob;
    public String adUnitIdAdMobNative;
    public AdView adView;
    /**
     * Ordered ad type names from the last config; loadAd2 moves forward through it, and the last
     * entry ends a cycle.
     */
    public String[] adTypes;
    public AdType lastLoadedType;
    /**
     * Written by every per-network time setter, so it holds the most recent stamp of any network;
     * -1 means no request.
     */
    public long lastRequestTime;
    /**
     * -1 until the first request; shouldRequest compares it against the clock.
     */
    public long lastRequestTimeAdMob;
    public long lastRequestTimeAdMobNative;
    public NativeAdLoadListener nativeListener;
    public NativeAdView nativeAdView;
    public NativeAdView nativeBanner;
    public ImageView placeholderView;
    public SmartAdBannerListener listener;
    public final Handler handler;
    /**
     * Posted by loadAd2 with a 30-second delay once the last configured type is reached; resume
     * cancels it.
     */
    public final TaskRunnable refreshTask;
    public BannerState state;
    /**
     * Read when a banner request is throttled: true shows and resumes the existing banner, false
     * shows the placeholder.
     */
    public boolean resumable;

    public SmartAdBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setState(BannerState.NotInit);
        this.setLastLoadedType(AdType.none);
        // The network setters also overwrite the shared stamp, so after these calls every request
        // time is -1, meaning never requested.
        this.setLastRequestTimeAdMob(-1L);
        this.setLastRequestTimeAdMobNative((-1L));
        this.setLastRequestTimeAdmost((-1L));
        this.setLastRequestTimeFacebook((-1L));
        this.setLastRequestTimeFacebookNative((-1L));
        // The two unit ids come from indices 0 and 1; the array is recycled in finally even if a
        // read throws.
        TypedArray arr =
                context.getTheme().obtainStyledAttributes(attrs, R.styleable.SmartAdBanner, 0, 0);
        try {
            String adUnitIdAdMob = arr.getString(0);

            String adUnitIdAdMobNative =
                    arr.getString(1);

            this.setAdUnitIdAdMob(adUnitIdAdMob);
            this.setAdUnitIdAdMobNative(adUnitIdAdMobNative);
        } finally {
            arr.recycle();
        }
        // Must follow the id setters, because setupViews creates the AdMob view only when a banner
        // unit id is present; hideAll then keeps every child hidden until loadAd2 shows one.
        this.setupViews(context);
        this.hideAll();
        this.setState(BannerState.Initialized);
        this.resumable = false;
        this.handler = new Handler();
        this.refreshTask = new TaskRunnable(this, 20);
    }

    public String[] getAdTypes() {
        return adTypes;
    }

    public String getAdUnitIdAdMob() {
        return adUnitIdAdMob;
    }

    public String getAdUnitIdAdMobNative() {
        return adUnitIdAdMobNative;
    }

    /**
     * Uses the view width once it is laid out; before that (width 0, as during construction) it
     * uses the visible window frame width. Pixels are divided by density, e.g. 1080 px at density
     * 2.75 gives 392 dp.
     */
    private AdSize getAdMobAdaptiveBannerSize() {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();

        Rect containerRect = new Rect();
        this.getWindowVisibleDisplayFrame(containerRect);

        int adWidth;
        int containerWidth = containerRect.width();
        int currentWidth = this.getWidth();
        if (currentWidth == 0.0F) {
            adWidth = containerWidth;
        } else {
            adWidth = currentWidth;
        }
        // Width in dp for the adaptive banner size
        int adWidthDp = (int) (adWidth / displayMetrics.density);

        AdSize result = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.getContext(),
                adWidthDp);
        return result;
    }

    /**
     * Returns null when there is no config, the list is empty or the last name is not an AdType
     * constant, so loadAd2's refresh check then never matches a non-null type.
     */
    private AdType getLastAdFromConfig() {
        String[] at = this.adTypes;
        if (at != null) {
            if (at.length > 0) {
                String str = at[at.length - 1];

                try {
                    return AdType.valueOf(str);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    private AdType getLastLoadedType() {
        return this.lastLoadedType;
    }

    private long getLastRequestTime() {
        return this.lastRequestTime;
    }

    private long getLastRequestTimeAdMob() {
        return this.lastRequestTimeAdMob;
    }

    private long getLastRequestTimeAdMobNative() {
        return this.lastRequestTimeAdMobNative;
    }

    public BannerState getState() {
        return this.state;
    }

    /**
     * Splits on '-', e.g. "admob-huawei" gives ["admob", "huawei"]; the names must match AdType
     * constants. Null or empty input clears the list.
     */
    public void setAdTypes(String adTypesVal) {
        String[] val;
        if (!TextUtils.isEmpty(adTypesVal)) {
            val = adTypesVal.split("-");
        } else {
            val = null;
        }

        this.setAdTypes(val);
    }

    public void setAdTypes(String[] val) {
        this.adTypes = val;
    }

    public void setAdUnitIdAdMob(String val) {
        this.adUnitIdAdMob = val;
    }

    public void setAdUnitIdAdMobNative(String val) {
        this.adUnitIdAdMobNative = val;
    }

    private void setLastLoadedType(AdType val) {
        this.lastLoadedType = val;
    }

    /**
     * Each per-network setter also writes the shared stamp, so getLastRequestTimeOf reports
     * whichever network was stamped last.
     */
    private void setLastRequestTimeAdMob(long val) {
        this.lastRequestTimeAdMob = val;
        this.lastRequestTime = val;
    }

    private void setLastRequestTimeAdMobNative(long val) {
        this.lastRequestTimeAdMobNative = val;
        this.lastRequestTime = val;
    }

    private void setLastRequestTimeAdmost(long val) {
        this.lastRequestTime = val;
    }

    private void setLastRequestTimeFacebook(long val) {
        this.lastRequestTime = val;
    }

    private void setLastRequestTimeFacebookNative(long val) {
        this.lastRequestTime = val;
    }

    public void setListener(SmartAdBannerListener val) {
        this.listener = val;
    }

    private void setState(BannerState val) {
        this.state = val;
    }

    /**
     * Releases both banners; lastLoadedType is reset only if it pointed at AdMob, because that
     * banner is now destroyed.
     */
    public final void destroy() {
        this.setState(BannerState.Destroyed);
        BaseAdView banner = (BaseAdView) this.adView;
        if (banner != null) {
            banner.destroy();
            if (this.getLastLoadedType() == AdType.admob) {
                this.setLastLoadedType(AdType.none);
            }
        }

        if (this.nativeBanner != null) {
            this.nativeBanner.destroy();
            this.nativeBanner = null;
        }

    }

    /**
     * Hides every child and pauses the banner; loadAd2 calls this before it chooses the single
     * view to show.
     */
    public final void hideAll() {
        ImageView placeholder = this.placeholderView;
        if (placeholder != null) {
            placeholder.setVisibility(8);
        }

        AdView banner = this.adView;
        if (banner != null) {
            banner.setVisibility(8);
            this.adView.pause();
            this.requestLayout();
        }

        if (this.nativeAdView != null) {
            this.nativeAdView.setVisibility(8);
            this.requestLayout();
        }

    }

    /**
     * Only the AdMob banner is paused; the native view is left as it is.
     */
    public final void pause() {
        this.setState(BannerState.Paused);
        BaseAdView banner = this.adView;
        if (banner != null) {
            banner.pause();
        }

    }

    /**
     * Rebuilds the children from scratch, in this order: placeholder, then the banner, then the
     * inflated native view, so later children draw above earlier ones. Any previous banner is
     * destroyed before it is replaced.
     */
    public final void setupViews(Context context) {
        this.removeAllViews();
        this.placeholderView = new ImageView(context);
        this.placeholderView.setImageResource(R.drawable.ad_placeholder);
        this.placeholderView.setBackgroundResource(R.color.ad_placeholder_background);
        // Placeholder clicks go to onClick, which passes them to the listener.
        this.placeholderView.setOnClickListener(this);

        BaseAdView oldAdView = (BaseAdView) this.adView;
        if (oldAdView != null) {
            oldAdView.destroy();
            if (this.getLastLoadedType() == AdType.admob) {
                this.setLastLoadedType(AdType.none);
            }
        }

        // Only non-null is checked here, while loadAd2 requires a non-empty id, so a banner built
        // for an empty id is never selected.
        if (this.getAdUnitIdAdMob() != null) {
            this.adView = new AdView(context);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.gravity = Gravity.CENTER;

            this.adView.setLayoutParams(layoutParams);
            AdSize adaptiveSize = this.getAdMobAdaptiveBannerSize();
            this.adView.setAdSize(adaptiveSize);

            this.adView.setBackgroundResource(R.color.ad_placeholder_background);
            this.adView.setAdUnitId(this.getAdUnitIdAdMob());
        } else {
            this.adView = null;
        }

        this.nativeAdView =
                (NativeAdView) LayoutInflater.from(context).inflate(R.layout.native_ad_view, null);
        this.addView(this.placeholderView);
        if (this.adView != null) {
            this.addView(this.adView);
        }

        if (this.nativeAdView != null) {
            this.addView(this.nativeAdView);
        }

    }

    /**
     * If currentAd is the last configured type, only a refresh is scheduled. Without a
     * network, only the placeholder is shown. Otherwise the walk picks the next usable type and
     * the switch acts on it.
     */
    public final void loadAd2(Context context, AdType currentAd) {
        this.setVisibility(View.VISIBLE);
        if (currentAd == this.getLastAdFromConfig()) {
            this.handler.postDelayed(this.refreshTask, 30000L);
        } else if (AdFreeChecker.isConnected(context)) {
            AdType nextAd = AdType.none;
            boolean found = false;

            // Walk the configured order for at most six steps until a usable ad type turns up
            for (int i = 0; i < 6; i++) {
                // With no config the candidate never changes, so every step tests the same type.
                if (this.adTypes != null) {
                    // The index stays -1 when currentAd is not listed, so the next candidate is
                    // the first entry; from the last entry, the candidate becomes none. Example:
                    // with [admob, huawei], none moves to admob, admob to huawei and huawei to
                    // none.
                    int index = -1;
                    for (int k = 0; k < this.adTypes.length; k++) {
                        if (currentAd.name().equals(this.adTypes[k])) {
                            index = k;
                            break;
                        }
                    }

                    if (index < this.adTypes.length - 1) {
                        try {
                            currentAd = AdType.valueOf(this.adTypes[index + 1]);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    } else {
                        currentAd = AdType.none;
                    }
                }

                // A candidate is usable only if its network has a non-empty unit id (ordinals 1
                // and 2) or its ordinal is 4; any other ordinal fails, and the walk continues.
                int ordinal = currentAd.ordinal();
                if (ordinal == 1) {
                    found = !TextUtils.isEmpty(this.getAdUnitIdAdMob());
                } else if (ordinal == 2) {
                    found = !TextUtils.isEmpty(this.getAdUnitIdAdMobNative());
                } else {
                    found = ordinal == 4;
                }

                if (found) {
                    break;
                }
            }

            // If six steps pass without a usable type, nextAd stays none.
            if (found) {
                nextAd = currentAd;
            }

            switch (nextAd.ordinal()) {
                // This case needs a non-empty AdMob unit id, so adView exists as long as
                // setupViews ran after that id was set.
                case 1:
                    this.hideAll();
                    // The request stamp is handed to the listener, and the placeholder stays
                    // visible while the banner loads.
                    if (shouldRequest(this.getLastRequestTimeAdMob())) {
                        this.setLastRequestTimeAdMob(System.currentTimeMillis());
                        this.adView.setAdListener(new BannerAdListener(this, context, this.getLastRequestTimeAdMob()));
                        AdRequest adRequest = (new AdRequest.Builder()).build();

                        this.adView.loadAd(adRequest);
                        if (this.placeholderView != null) {
                            this.placeholderView.setVisibility(View.VISIBLE);
                            this.requestLayout();
                        }
                    } else if (resumable) {
                        if (this.adView != null) {
                            this.adView.setVisibility(View.VISIBLE);
                            this.adView.resume();
                            this.requestLayout();
                        }
                    } else if (this.placeholderView != null) {
                        this.placeholderView.setVisibility(View.VISIBLE);
                        this.requestLayout();
                    }
                    break;
                case 2:
                    this.hideAll();
                    // The same throttle applies to native ads, and one NativeAdLoadListener serves
                    // as both the native-ad callback and the ad listener.
                    if (shouldRequest(this.getLastRequestTimeAdMobNative())) {
                        this.setLastRequestTimeAdMobNative(System.currentTimeMillis());
                        AdLoader.Builder builder = new AdLoader.Builder(context,
                                this.getAdUnitIdAdMobNative());
                        this.nativeListener = new NativeAdLoadListener(this, context, this.getLastRequestTimeAdMobNative());
                        builder.forNativeAd(this.nativeListener);
                        VideoOptions videoOptions = new VideoOptions.Builder()
                                .setStartMuted(true)
                                .build();

                        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                                .setVideoOptions(videoOptions)
                                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                .build();
                        builder.withNativeAdOptions(adOptions);
                        AdLoader adLoader = builder.withAdListener(this.nativeListener)
                                .build();
                        AdRequest adRequest = (new AdRequest.Builder()).build();
                        adLoader.loadAd(adRequest);
                    } else {
                        this.nativeAdView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (this.placeholderView != null) {
                        this.placeholderView.setVisibility(View.VISIBLE);
                        this.requestLayout();
                    }
                    break;
                case 4:
                    // With a listener set, WotdDataFetcher.instance is created once through
                    // double-checked locking. The walk then restarts from huawei: if huawei is the
                    // last configured type, a refresh is scheduled; otherwise the entry after it
                    // is tried, or the first entry if huawei is not listed.
                    if (this.listener != null) {
                        if (WotdDataFetcher.instance == null) {
                            synchronized (WotdDataFetcher.class) {
                                if (WotdDataFetcher.instance == null) {
                                    WotdDataFetcher.instance = new KeyHandler(17);
                                }
                            }
                        }
                    }

                    this.loadAd2(context, AdType.huawei);
                    break;
                default:
                    // No usable type: the state ends at Stopped and every child is hidden.
                    this.pause();
                    this.stop();
            }
        } else {
            // No network: only the placeholder is shown.
            this.hideAll();
            if (this.placeholderView != null) {
                this.placeholderView.setVisibility(View.VISIBLE);
                this.requestLayout();
            }
        }

    }

    /**
     * Cancels any pending refresh so it cannot fire alongside this load, then starts the walk from
     * none so the first configured entry is tried first.
     */
    public final void resume(MainActivity activity, String adTypesConfig) {
        this.handler.removeCallbacks(this.refreshTask);
        this.setState(BannerState.Resumed);
        this.setAdTypes(adTypesConfig);
        this.loadAd2(activity, AdType.none);
    }

    public final void stop() {
        this.setState(BannerState.Stopped);
        this.hideAll();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v == this.placeholderView) {
            SmartAdBannerListener l = this.listener;
            if (l != null) {
                l.onMobiBannerClick(v);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        SmartAdBannerListener l = this.listener;
        if (l != null) {
            MainActivity activity = (MainActivity) l;
            int space;

            final View bannerView = activity.adBanner;
            if (bannerView != null) {
                space = MainActivity.defaultPadding + bannerView.getHeight();
            } else {
                space = (int) LayoutUtils.dpToPx(80.0F);
            }

            View fab = activity.fab;
            if (fab != null) {
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) fab.getLayoutParams();
                lParams.setMargins(lParams.leftMargin, lParams.topMargin, lParams.rightMargin, space);
            }
        }
    }

    /**
     * Static accessors let code outside this class read the private shared stamp and set
     * lastLoadedType.
     */
    public static long getLastRequestTimeOf(SmartAdBanner banner) {
        return banner.getLastRequestTime();
    }

    public static void setLastLoadedTypeOf(SmartAdBanner banner, AdType type) {
        banner.setLastLoadedType(type);
    }

    /**
     * -1 means never requested, so the first request is always allowed; otherwise more than 1500
     * ms must have passed. Example: a stamp of 10,000 ms at 11,000 gives 1,000 and no request,
     * while at 12,000 the 2,000 difference allows one.
     */
    public static boolean shouldRequest(long lastRequestTime) {
        boolean firstRequest = lastRequestTime == -1L;

        long timeDiff = System.currentTimeMillis() - lastRequestTime;
        return firstRequest || !firstRequest && timeDiff > 1500L;
    }
}
