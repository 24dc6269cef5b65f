/*
 * Application class for a dictionary viewer. It keeps one process-wide instance and runs start-up
 * in setUp: crash-report keys, asset copying, analytics, remote config defaults, billing, app-open
 * ad tracking and edition-specific SDKs. Static helpers classify the installed edition by package
 * name. Purchase and registration checks combine stored flags, the billing manager that setUp puts
 * in AppHelper, and the engine from MSDictEngine2. The tap-to-translate helpers start, show or
 * stop TTTService and switch the text-processing activity on or off to match preferences and
 * feature flags. Activity callbacks keep MSDictEngine2's currentActivity pointing at the resumed
 * activity.
 */
package com.fenlerel.msdict.viewer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.fenlerel.msdict.viewer.taptotranslate.TTTService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import unnamed.ActionDispatcher;
import unnamed.AnalyticsLogger;
import unnamed.AppController;
import unnamed.AppHelper;
import unnamed.AppLoginFactory;
import unnamed.AppOpenAdManager;
import unnamed.AppPrefs;
import unnamed.AppSession;
import unnamed.AppSettings;
import unnamed.AppsFlyerConfig;
import unnamed.AppsFlyerListener;
import unnamed.AssetCopyTask;
import unnamed.DictionaryInfo;
import unnamed.Assert;
import unnamed.BaseApplication;
import unnamed.BillingManager;
import unnamed.CaseRunnable;
import unnamed.ConnectDelegate;
import unnamed.DialogContext;
import unnamed.Dispatcher;
import unnamed.ExceptionFilterHandler;
import unnamed.FeatureFlags;
import unnamed.FirebaseTracker;
import unnamed.LoginSupport;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.NetworkExecutor;
import unnamed.NetworkUtils;
import unnamed.PathEncoder;
import unnamed.Preconditions3;
import unnamed.Preferences;
import unnamed.ProcessLifecycleTracker;
import unnamed.ProductType;
import unnamed.PurchaseInfo;
import unnamed.RegistrationInfo;

/**
 * Implementation of the application class.
 */
public class MSDictApp extends BaseApplication implements Application.ActivityLifecycleCallbacks {

    /**
     * The preferences file name comes from the class name, so renaming or moving this class points
     * getBookmarkPrefs at a new, empty file and the stored bookmarks stop being read.
     */
    private static final String BOOKMARK_PREFS_NAME = MSDictApp.class.getName() + "#bookmarks";

    /**
     * Set on every setUp call by comparing an app-name string resource with the literal
     * "__APP_NAME__".
     */
    public static boolean appNameIsPlaceholder;
    /**
     * Lazily filled by getAppTypeface and then shared by every later caller for the life of the
     * process.
     */
    public static Typeface symbolTypeface;
    public static boolean statusFlag;
    /**
     * While set, the tap-to-translate service ignores clipboard changes.
     */
    public static boolean ignoreClipboardChanges;
    /**
     * Set on media-device builds, whose dictionary cache may live on /mnt/media.
     */
    public static boolean isMediaDevice;
    /**
     * Assigned at the end of the ad wiring in setUp; it stays null until setUp has run.
     */
    public ProcessLifecycleTracker processLifecycleTracker;
    /**
     * Created on first use by getLoginInterface and then reused.
     */
    public AppController loginInterface;
    /**
     * The account session; the licence screen starts it once the EULA is accepted.
     */
    public final AppSession session = new AppSession(this::getLoginInterface);


    /**
     * Singleton guard: the first instance becomes dictApp, and a second construction calls
     * Preconditions3.checkCondition(false) instead of replacing it.
     */
    public MSDictApp() {
        if (dictApp != null) {
            Preconditions3.checkCondition(false);
        } else {
            dictApp = this;
        }
    }

    @Override
    public final Dispatcher createAppComponent() {
        // The returned Dispatcher carries this application in its value field.
        Dispatcher value = new Dispatcher(3, false);
        value.value = this;
        return value;
    }

    @Override
    public final void setUp() {
        // The guarded block runs only on the first call. Everything after it runs again on every
        // setUp call.
        if (!initialized) {
            initialized = true;
            registerActivityLifecycleCallbacks(this);
            // Commas in the configuration string become U+2022, so the Crashlytics custom key
            // holds no commas. For example "a, b,c" becomes "a•b•c".
            String resConfig = dictApp.getResources().getConfiguration().toString()
                    .replace(", ", "\u2022")
                    .replace(",", "\u2022");
            // Failures while getting or tagging Crashlytics go to Preconditions3.reportThrowable
            // and do not stop start-up.
            try {
                FirebaseCrashlytics crashlytics = NetworkExecutor.getCrashlytics();
                if (crashlytics != null) {
                    crashlytics.setCustomKey("res-config", resConfig);
                }
            } catch (Throwable e) {
                Preconditions3.reportThrowable(e);
            }

            NetworkExecutor.logStoragePermission();

            // The asset copy task is started only once per process because it sits inside the
            // initialized guard.
            AssetCopyTask task = new AssetCopyTask(this);
            task.execute();
        }

        boolean engOxford = isOxfordEnglishEdition(this);
        Preferences.getInstance();

        // Enable MS-Connect as soon as possible
        SharedPreferences prefs = getSharedPreferences("MS_CONNECT_PREFERENCES", 0);
        // Writes the flag again on every setUp call, so the stored value always matches the
        // current isOxfordEnglishEdition result.
        prefs.edit().putBoolean("MS_CONNECT_ENABLED", engOxford).apply();

        registerActivityLifecycleCallbacks(this);
        BufferedReader reader = null;
        String miuiVersion = null;

        try {
            // Reads the first output line of getprop for the MIUI version property. A non-empty
            // value means the property is set.
            Process process = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
            reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()),
                    1024);
            miuiVersion = reader.readLine();
            reader.close();
        } catch (IOException ex) {
            miuiVersion = null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(miuiVersion)) {
            // When the MIUI property is present, the app is forced into light mode for all
            // activities.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // The data-directory suffix has to be set before any WebView is created in this process,
        // otherwise the platform throws IllegalStateException.
        WebView.setDataDirectorySuffix("ad_cache_ttt");

        Thread.setDefaultUncaughtExceptionHandler(new ExceptionFilterHandler());

        appNameIsPlaceholder = this.getString(2131886139).equals("__APP_NAME__");
        Assert.enabled = false;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // The default false is written only when the key is missing, so an existing "clear-data"
        // value is kept.
        if (!settings.contains("clear-data")) {
            SharedPreferences.Editor sharedPreferencesEditor = settings.edit();
            sharedPreferencesEditor.putBoolean("clear-data", false);
            sharedPreferencesEditor.apply();
        }
        AnalyticsLogger.getAnalytics(this);
        FirebaseApp.initializeApp(this);

        // The display name comes from the package name. See getDictionaryName for the prefix it
        // expects.
        String activeDict = getDictionaryName(this);
        FirebaseTracker vr = AnalyticsLogger.getAnalytics(this);
        vr.analytics.setUserProperty(
                "publisher",
                activeDict);

        AppSettings.getSettingsHolder();
        // Remote config defaults are loaded asynchronously from an XML resource, so values read
        // right after this line may not include them yet.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(2132082695);

        Context context = getApplicationContext();
        AppSettings.getSettingsHolder();
        BillingManager bm = new BillingManager();
        Dispatcher ia = new Dispatcher(5, false);
        ProductType.init(context);
        bm.purchaseHelper = ia;
        // isPurchased reads AppHelper.billingManager.reconnectRequested when its first two checks
        // are false, so it depends on this assignment having run.
        AppHelper.billingManager = bm;

        try {
            // Only reads and logs the AdMob application id from the manifest metadata. A missing
            // metadata bundle surfaces as a NullPointerException, which is caught here.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String myApiKey = bundle.getString("com.google.android.gms.ads.APPLICATION_ID");
            Log.e("APPLICATION_ID_ADMOB", myApiKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // admob
        ProcessLifecycleTracker tracker = new ProcessLifecycleTracker();
        tracker.handler = new Handler(Looper.getMainLooper());
        tracker.runnable = new CaseRunnable(tracker, 3);
        // LifecycleRegistry.addObserver has to be called on the main thread.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(tracker);
        tracker.activityStarted = false;
        tracker.activityPaused = false;
        tracker.inBackground = false;
        AppOpenAdManager adManager = new AppOpenAdManager();
        adManager.isLoadingAd = false;
        adManager.isShowingAd = false;
        adManager.isDismissed = false;
        // The ad manager gets activity callbacks from the application, while the tracker gets
        // process-level lifecycle events.
        registerActivityLifecycleCallbacks(adManager);
        adManager.lifecycleTracker = tracker;
        adManager.appOpenAd = null;
        adManager.loadTime = 0L;
        tracker.adManager = adManager;
        processLifecycleTracker = tracker;

        // AppsFlyer is initialised and started only for the edition that isOxfordEnglishEdition
        // accepts, with a listener bound to this application.
        if (isOxfordEnglishEdition(this)) {
            AppsFlyerConfig.devKey = "YOUR_APPSFLYER_DEV_KEY";
            if (!TextUtils.isEmpty("YOUR_APPSFLYER_DEV_KEY")) {
                AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
                String devKey = AppsFlyerConfig.devKey;
                AppsFlyerListener listener = new AppsFlyerListener();
                listener.application = this;
                appsFlyer.init(devKey, listener, getApplicationContext());
                AppsFlyerLib.getInstance().start(this);
                AppsFlyerLib.getInstance().getAppsFlyerUID(this);
            }
        }

        // The same condition as isOxfordEnglishEdition, written inline. Only then is the Facebook
        // SDK initialised with auto-init, event auto-logging and advertiser-id collection turned
        // on.
        if (getPackageName().contains("oxford.dictionaryofenglish") && !getResources().getBoolean(2131034122)) {
            FacebookSdk.sdkInitialize(this);
            FacebookSdk.setAutoInitEnabled(true);
            AppEventsLogger.activateApp(this);
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        }
    }

    public static boolean isOxfordApp(Context context) {
        // Matches the substring anywhere in the package name, not only as a prefix.
        return context.getPackageName().contains("oxford.dictionaryofenglish");
    }

    /**
     * Null-safe prefix test. The subpackage is appended without a trailing dot, so "wordnet"
     * matches both "…wireless.wordnet.x" and "…wireless.wordnetx".
     */
    public static boolean isPackageVariant(Context context, String subpackage) {
        return null != context &&
                context.getPackageName().startsWith("com.fenlerel.msdict.embedded.wireless.".concat(subpackage));
    }

    public static boolean isPaidEdition(Context context) {
        // Java precedence makes this isPurchased OR (redeem-registered AND not a wordnet variant).
        // A purchase counts for the wordnet variant, but a redeem registration does not.
        return isPurchased(context) ||
                isRedeemRegistered(context) && !isPackageVariant(context, "wordnet");
    }

    public static boolean isPurchased(Context context) {
        // Evaluated as stored IS_PURCHASED flag OR cached products OR (no reconnect requested AND
        // a legacy purchase recorded). The checks stop at the first true value.
        return Boolean.parseBoolean(PurchaseInfo.getValue(context, "IS_PURCHASED")) ||
                AppHelper.hasCachedProducts() ||
                !AppHelper.billingManager.reconnectRequested && Preferences.hasLegacyPurchase(context);
    }

    /**
     * Premium access: a paid edition, by purchase or by redeem registration.
     */
    public static boolean isPremium(Context context) {
        return isPaidEdition(context);
    }

    /**
     * The full version is a purchased one; the registration check asks this before it looks for
     * a redeem registration, so it must not go through isRedeemRegistered.
     */
    public static boolean isFullVersion(Context context) {
        return isPurchased(context);
    }

    /**
     * The free edition is any install that is not a paid edition.
     */
    public static boolean isFreeEdition(Context context) {
        return !isPaidEdition(context);
    }

    /**
     * The drawer offers the upgrade item while the edition is not paid.
     */
    public static boolean showsUpgradeItem(Context context) {
        return !isPaidEdition(context);
    }

    /**
     * The special edition is the redeem-based one, whose redeem files are kept.
     */
    public static boolean isSpecialEdition(Context context) {
        return isPackageVariant(context, "wordnet");
    }

    /**
     * An unpaid install is restricted: dictionaries that need unlocking stay locked.
     */
    public static boolean isRestricted(Context context) {
        return !isPaidEdition(context);
    }

    /**
     * The edition whose ads and cache rules hold whatever its registration says: American
     * Heritage Plus, as in isAdSupported.
     */
    public static boolean isOverrideEnabled(Context context) {
        return isAmericanHeritagePlus(context);
    }

    /**
     * Downloading the dictionary for offline use is for paid editions.
     */
    public static boolean canDownload(Context context) {
        return isPaidEdition(context);
    }

    /**
     * The package belongs to the publisher brand, for example "mcgrawhill".
     */
    public static boolean isBrand(Context context, String brand) {
        return isPackageVariant(context, brand);
    }

    /**
     * The app holds a dictionary of that publisher, for example "wordnet" or "oxford".
     */
    public static boolean hasDictionary(Context context, String name) {
        return isPackageVariant(context, name);
    }

    /**
     * The home screen may offer the Oxford Hindi dictionary in every edition but that one itself.
     */
    public static boolean isHindiCardSupported(Context context) {
        return !context.getPackageName().contains("oxford.hindi");
    }

    /**
     * The utm_source of the store links this app opens: its own package name.
     */
    public static String getReferrerSource(Context context) {
        return context.getPackageName();
    }

    /**
     * A synonyms dictionary edition, whose drawer offers "Upgrade synonyms".
     */
    public static boolean isSynonymsEdition(Context context) {
        return context.getPackageName().contains("synonyms");
    }

    /**
     * A build for a partner store (Amazon or Huawei, bools 2131034118 and 2131034119) rather than
     * Google Play; it shows none of the popups that lead to Google Play.
     */
    public static boolean isPartnerBuild(Context context) {
        return context.getResources().getBoolean(2131034118) || context.getResources().getBoolean(2131034119);
    }

    /**
     * The prefix of the dictionary ids in bookmark URLs, which the opus variant extends with
     * ".opus": the application id.
     */
    public static String getDictionaryPrefix(Context context) {
        return context.getPackageName();
    }

    public static boolean isRedeemRegistered(Context context) {
        // The stored flag is only the fallback. When the engine has a dictionary loaded, the
        // registration check decides instead and the flag is ignored.
        boolean result = Preferences.getInstance().getBoolean(context, "KEY_REDEEM_REGISTERED");
        MSDictEngine2 ea = MSDictEngine2.getInstance(context);

        if (ea != null) {
            // Assumes ea.state is an MSDictEngine; any other type fails with ClassCastException.
            MSDictEngine engine = (MSDictEngine) ea.state;

            if (engine.isLoaded()) {
                return RegistrationInfo.getInstance(context)
                        .checkRegistration(engine.dictionary.getDictionaryId2(), ea.getCacheSize());
            }
        }

        return result;
    }

    /**
     * @param context
     * @return true for the Oxford and WordNet packages that use the Oxford-specific controls.
     */
    public static boolean isOxfordPackage(Context context) {
        // Returns false for a null context. Every other test is a substring or prefix match on the
        // package name.
        return null != context
                && (context.getPackageName().contains("oxford.dictionaryofenglish")
                || isPackageVariant(context, "wordnet")
                || context.getPackageName().contains("oxford.french")
                || context.getPackageName().contains("oxford.spanish")
                || context
                .getPackageName()
                .contains("oxford.dictofengandconcthes")
        );
    }

    /**
     * @param context
     * @return true if app is Oxford Dictionary of English.
     */
    public static boolean isOxfordDictionaryOfEnglish(Context context) {
        return context.getPackageName().contains(
                "oxford.dictionaryofenglish");
    }

    /** The beta testers' group (the address PreferenceClickHandler opens) is that app's alone. */
    public static boolean isBetaProgramAvailable(Context context) {
        return isOxfordDictionaryOfEnglish(context);
    }

    public static void restartTttServiceIfRunning(Context context) {
        // Does nothing below Android Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service :
                    manager.getRunningServices(Integer.MAX_VALUE)) {
                if (TTTService.class.getName().equals(service.service.getClassName())) {
                    // Missing keys count as allowed (default true) and circle hidden (default
                    // false), so with no stored preferences no TTT_SHOW is sent.
                    boolean prefKeyAllowed =
                            (AppPrefs.getPrefs(context).getBoolean("PREFS_KEY_ALLOWED", true));
                    boolean prefKeyIsEnabled = AppPrefs.isEnabled(context);
                    boolean prefKeyCircleVisible = AppPrefs.getPrefs(context).getBoolean("PREFS_KYE_TTT_CIRCLE_VISIBLE", false);
                    if (prefKeyAllowed && prefKeyIsEnabled && prefKeyCircleVisible) {
                        Intent intent = new Intent("com.fenlerel.msdict.intent.action.TTT_SHOW").setClass(context, TTTService.class);
                        context.startService(intent);
                    }
                }
            }
        }
    }

    public static void updateTttService(Context rootContext) {
        boolean wasRunning = false;
        // On Q and above, without overlay permission the popup preference is switched off before
        // the service state is decided.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(rootContext)) {
            AppPrefs.setPopupEnabled(rootContext, false);
        }
        if (AppPrefs.isEnabled(rootContext) && FeatureFlags.isFeatureTwoEnabled(rootContext)) {
            int runningState = TTTService.initialState;
            ActivityManager manager = (ActivityManager) rootContext.getSystemService(ACTIVITY_SERVICE);
            // Only a TTTService running in the foreground counts as running; a background instance
            // is started again below.
            for (ActivityManager.RunningServiceInfo service :
                    manager.getRunningServices(Integer.MAX_VALUE)) {
                if (TTTService.class.getName().equals(service.service.getClassName())) {
                    if (service.foreground) {
                        wasRunning = true;
                        break;
                    }
                }
            }

            if (!wasRunning) {
                Intent intent = new Intent("com.fenlerel.msdict.intent.action.TTT_START").setClass(rootContext, TTTService.class);
                // startForegroundService obliges the service to call startForeground soon after
                // starting, or the platform stops the app.
                rootContext.startForegroundService(intent);

                // When the app is not in the foreground, restartTttServiceIfRunning also sends
                // TTT_SHOW if the circle preferences allow it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isAppInForeground()) {
                    restartTttServiceIfRunning(rootContext);
                }
            }

        } else {
            // When the popup is disabled or the feature flag is off, a stop intent is sent even if
            // no service is running.
            Intent intent = new Intent("com.fenlerel.msdict.intent.action.TTT_STOP").setClass(rootContext, TTTService.class);
            rootContext.stopService(intent);
        }

        String context = rootContext.getPackageName();
        String pack = rootContext.getPackageName();
        PackageManager pm = rootContext.getPackageManager();
        ComponentName componentName = new ComponentName(pack, "com.fenlerel.msdict.viewer.ActionProcessTextActivity");

        // Both strings are this package's name, so the choice rests on
        // FeatureFlags.isFeatureTwoEnabled. The setting is changed only when it differs, and
        // DONT_KILL_APP keeps the process alive.
        if (!pack.equals(context) || !FeatureFlags.isFeatureTwoEnabled(rootContext)) {
            if (pm.getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                pm.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
        } else {
            if (pm.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                pm.setComponentEnabledSetting(componentName,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
        }
    }

    public static boolean shouldShowStartupDialog(FragmentActivity activity) {
        // Returns false straight away for premium engines and for the American Heritage Plus
        // package, and also when no dictionary is current.
        if (!MSDictEngine2.getInstance(activity).isPremium() && !isAmericanHeritagePlus(activity)) {
            RegistrationInfo regData = RegistrationInfo.getInstance(activity);
            if (((MSDictEngine) MSDictEngine2.getInstance(activity).state).getCurrentDictName() != null) {
                // A validity of zero or below counts as expired. For example, daysLeft 0 on a free
                // edition returns true, and daysLeft 5 returns false.
                int daysLeft = regData.getValidityDays();

                if (!isPaidEdition(activity)) //free edition
                {
                    if (daysLeft > 0) {
                        return false;
                    } else {
                        //free edition registered, but expired
                        return true;
                    }
                } else if (MSDictEngine2.getInstance(activity).isWordnet() &&
                        isPackageVariant(activity, "wordnet")) {
                    //redeem-based paid app
                    if (daysLeft > 0) {
                        return false;
                    } else {
                        //redeem-based paid app, but registration expired
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isAdSupported(Context context) {
        // Precedence gives: not a paid edition, OR (American Heritage Plus AND not purchased). A
        // purchased Plus install shows no ads.
        return !isPaidEdition(context) || isAmericanHeritagePlus(context) &&
                !isPurchased(context);
    }

    public static boolean isLimitedFeatureEdition(Context context) {
        // Precedence gives: audiomlt prefix, OR (group AND NOT (urdu, hindi or wordnet variant)),
        // OR conciseenglish. The urdu, hindi and non-wordnet-engine terms inside the group can
        // never make it true, because the negated clause rules out exactly those packages.
        return context.getPackageName().startsWith("com.fenlerel.msdict.embedded.wireless.collins.audiomlt") ||
                (context.getPackageName().contains("oxford.dictionaryofenglish") ||
                        isCollinsFreemium(context) ||
                        context.getPackageName().startsWith("com.fenlerel.msdict.embedded.wireless.oxford.minibulgarian") ||
                        isAmericanHeritageFree(context) ||
                        (!MSDictEngine2.getInstance(context).isWordnet() &&
                                isPackageVariant(context, "wordnet")) ||
                        context.getPackageName().contains("oxford.oxfordurdu") ||
                        context.getPackageName().contains("oxford.hindi")) &&
                        !(context.getPackageName().contains("oxford.oxfordurdu") ||
                                isPackageVariant(context, "wordnet") ||
                                context.getPackageName().contains("oxford.hindi")) ||
                context.getPackageName().contains("oxford.conciseenglish");
    }

    public static boolean isAmericanHeritageFree(Context context) {
        return null != context && context.getPackageName().startsWith("com.fenlerel.msdict.embedded.wireless.houghtonmifflinharcourt.americanheritagedictionaryfree");
    }

    public static boolean isAmericanHeritagePlus(Context context) {
        return null != context && context.getPackageName().startsWith("com.fenlerel.msdict.embedded.wireless.houghtonmifflinharcourt.americanheritagedictionaryplus");
    }

    public static boolean isAppInForeground() {
        // getMyMemoryState fills the importance field for this process. Both foreground and
        // visible importance count as in the foreground.
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        return appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public static boolean isAudioOrConciseEdition(Context context) {
        return context.getPackageName().startsWith("com.fenlerel.msdict.embedded.wireless.collins.audiomlt") ||
                context.getPackageName().contains("oxford.conciseenglish") ||
                context.getPackageName().contains("oxford.dictofengandconcthes");
    }

    public static boolean isCollinsFreemium(Context context) { //only this package shall return true
        return null != context && context.getPackageName().startsWith("com.fenlerel.msdict.embedded.wireless.collins.englishfreemium");
    }

    /**
     * The dictionary info screen's hidden diagnostics (ten taps on its menu button) show Google
     * Play services and Play billing details, so they are offered outside partner-store builds.
     */
    public static boolean isMenuEnabled(Context context) {
        return !isPartnerBuild(context);
    }

    /**
     * The info screen counts the registered entries only in the redeem-based edition, whose
     * registration records hold them; every other edition shows the fixed entry-count text.
     */
    public static boolean usesStaticArticleCount(Context context) {
        return !isSpecialEdition(context);
    }

    /**
     * The rate dialog names the app rather than "the dictionary" in a synonyms edition.
     */
    public static boolean useAlternateRateMessage(Context context) {
        return isSynonymsEdition(context);
    }

    public static boolean isOxfordEnglishEdition(ContextWrapper context) {
        return context.getPackageName().contains("oxford.dictionaryofenglish") &&
                !context.getResources().getBoolean(2131034122);
    }

    public static SharedPreferences getBookmarkPrefs(Context context) {
        return context.getSharedPreferences(
                BOOKMARK_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Load the symbol font typeface.
     */
    public static Typeface getAppTypeface(FragmentActivity c) {

        // The first activity passed in loads the font from assets. Later calls return the cached
        // instance whatever activity they pass.
        if (symbolTypeface == null) {
            symbolTypeface = Typeface.createFromAsset(c.getAssets(), "fonts/MSANDRSYM.ttf");
        }
        return symbolTypeface;
    }

    /**
     * Retrieve the last open dictionary name in String.
     */
    public static String getLastOpenDictName(FragmentActivity c) {
        MSDictEngine2 appState = MSDictEngine2.getInstance(c);
        DictionaryInfo aei[] = ((MSDictEngine) appState.state).loadDictionaryList();
        // A null or empty dictionary list returns null, even when a last-open name is stored.
        if (aei == null || aei.length == 0) {
            return null;
        }
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(c);
        String s = p.getString("LastOpenDict", null);
        // check if the returned string is within the available dictionaries
        for (int i = 0; i < aei.length; i++) {
            // Also copes with a missing preference: a null s never equals a name, so it falls
            // through to the first entry.
            if (aei[i].name.equals(s))
                return s;
        }
        // if not available, remove it to prevent older entry from interfering
        if (s != null) {
            // Clears a stale name with a synchronous commit and then deletes the engine's cache
            // folder, if there is one, before falling back.
            SharedPreferences.Editor e = p.edit();
            e.remove("LastOpenDict");
            e.commit();
            String cacheFolder = ((MSDictEngine) appState.state).getCacheFolder();
            if (cacheFolder != null) {
                PathEncoder.deleteRecursively(cacheFolder);
            }
        }
        // if still not available, then return the first item
        s = aei[0].name;
        return s;
    }

    public static String getDictionaryName(Context context) {
        String activeDict = null;
        if (null != context) {
            // 38 is the length of "com.fenlerel.msdict.embedded.wireless.". A package shorter
            // than that throws StringIndexOutOfBoundsException. For example "…wireless.abc.def"
            // gives "abc.def" and then "abc".
            activeDict = context.getPackageName().substring(38);
            int pos = activeDict.indexOf('.');
            if (pos > 0) {
                activeDict = activeDict.substring(0, pos);
            }
        }
        // A null context gives a null activeDict, and toDisplayName passes null through.
        activeDict = toDisplayName(activeDict);
        return activeDict;
    }

    public static String toDisplayName(String activeDict) {
        // Needs an exact lowercase match. Unknown or null input is returned unchanged, so "abc"
        // stays "abc".
        if ("collins".equals(activeDict)) {
            activeDict = "Collins";
        } else if ("webster".equals(activeDict)) {
            activeDict = "Webster";
        } else if ("houghtonmifflinharcourt".equals(activeDict)) {
            activeDict = "HoughtonMifflinHarcourt";
        } else if ("kernerman".equals(activeDict)) {
            activeDict = "Kernerman";
        } else if ("oxford".equals(activeDict)) {
            activeDict = "Oxford";
        } else if ("ileksyka".equals(activeDict)) {
            activeDict = "iLeksyka";
        } else if ("vox".equals(activeDict)) {
            activeDict = "VOX";
        } else if ("pons".equals(activeDict)) {
            activeDict = "Pons";
        } else if ("elsevier".equals(activeDict)) {
            activeDict = "Elsevier";
        } else if ("lippincott".equals(activeDict)) {
            activeDict = "Lippincott";
        } else if ("mcgrawhill".equals(activeDict)) {
            activeDict = "McGrawHill";
        } else if ("catalana".equals(activeDict)) {
            activeDict = "Catalana";
        } else if ("wordnet".equals(activeDict)) {
            activeDict = "WordNet";
        }
        return activeDict;
    }

    public static Spanned getDictionaryTitle(FragmentActivity c) {
        // Known variants get fixed titles. Everything else builds "<b>Name</b> Dictionary" from
        // the package segment, the same way as getDictionaryName.
        if (isPackageVariant(c, "elsevier")) {
            return Html.fromHtml("<b>Elsevier Reference</b>");
        } else if (isPackageVariant(c, "houghtonmifflinharcourt")) {
            return Html.fromHtml("<b>American Heritage</b>");
        } else if (isPackageVariant(c, "mcgrawhill")) {
            return Html.fromHtml("<b>McGrawHill Education</b>");
        } else if (isPackageVariant(c, "pons")) {
            return Html.fromHtml("MSDict Dictionary");
        } else if (isPackageVariant(c, "webster")) {
            return Html.fromHtml("<b>WNW</b> Dictionary");
        }


        String activeDict = null;
        if (null != c) {
            activeDict = c.getPackageName().substring(38);
            int pos = activeDict.indexOf('.');
            if (pos > 0) {
                activeDict = activeDict.substring(0, pos);
            }
        }
        return Html.fromHtml("<b>" + toDisplayName(activeDict) + "</b> Dictionary");
    }

    public final AppController getLoginInterface() {
        // Built once. Any Throwable while creating the login factory or its delegate falls back to
        // a NetworkUtils controller. init runs only on the controller that gets stored.
        if (loginInterface == null) {
            ActionDispatcher app = new ActionDispatcher(24);
            AppController controller;
            try {
                // The new instance is thrown away. This call only makes instantiation failures
                // take the fallback path.
                AppLoginFactory.class.newInstance();
                DialogContext dialogContext = new DialogContext(app);
                controller = new ConnectDelegate(dialogContext);
            } catch (Throwable error) {
                Log.e(LoginSupport.class.getName(), "error initializing ILogin interface\n" + Log.getStackTraceString(null));
                controller = new NetworkUtils(21);
            }

            loginInterface = controller;

            controller.init();
        }

        return loginInterface;
    }

    /**
     * Required by ActivityLifecycleCallbacks; only resume and pause do any work here.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // The old activity pauses before the next one resumes, so currentActivity is the resumed
        // activity and is null in between.
        MSDictEngine2.getInstance(this).currentActivity = activity;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        MSDictEngine2.getInstance(this).currentActivity = null;
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
}
