/*
 * The main screen. It owns the navigation drawer (MainMenuAdapter rows, MainDrawerToggle), the
 * toolbar with the search view, and the content frame that holds one content fragment at a time;
 * a fresh start puts HomeFragment there. Dialog fragments (buy screens, promos, info) are added
 * by tag, so the startup checks and the tasks can ask whether one is already showing. On a fresh
 * start the trial state is seeded and the startup checks run: an expired trial shows the buy
 * screen (closing it ends the activity), otherwise AppPrefs.getStartupScreen picks the screen; on
 * resume it is asked again, and shows (once) when the dictionary is open: licence agreement, buy
 * screen. Each resume also sets up the ads: the banner under the content frame and the
 * interstitial load for an unpaid user, no banner for a paid one.
 * Text typed in the search box moves the search word list (SearchResultsFragment); searches sent
 * by other apps or by ArticleActivity arrive as intents in onCreate and onNewIntent, as do the
 * notifications (word of the day; trial and promo ones, which open the buy screen). A fresh start
 * also creates the notification channels and schedules the notifications' jobs.
 */
package com.fenlerel.msdict.viewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.app.SearchManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlerel.libs.msbase.ads.SmartAdBanner;
import com.fenlerel.msdict.notifications.Notificator;
import com.fenlerel.msdict.viewer.views.SearchResultsView;
import com.fenlerel.msdict.viewer.views.SearchView;

import unnamed.AdsHost;
import unnamed.AppBroadcastReceiver;
import unnamed.AppHelper;
import unnamed.AnalyticsLogger;
import unnamed.AppPrefs;
import unnamed.ActivityTask;
import unnamed.ArticleFragment;
import unnamed.ArticleFragment2;
import unnamed.ArticlePagerFragment;
import unnamed.BaseActivity2;
import unnamed.BackStackListener;
import unnamed.BaseFragment;
import unnamed.CommonUtils2;
import unnamed.DialogDismissListener;
import unnamed.DialogUtils;
import unnamed.DismissHandler;
import unnamed.EdgeToEdgeUtils;
import unnamed.FeatureFlags;
import unnamed.FavoritesFragment;
import unnamed.FavoritesHost;
import unnamed.HomeFragment;
import unnamed.InterstitialAdManager;
import unnamed.LayoutUtils;
import unnamed.ListFragment;
import unnamed.DictionaryInfo;
import unnamed.DictionaryInfoFragment;
import unnamed.DrawerSettingsFragment;
import unnamed.DictionaryListFragment;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.MainActivityTask;
import unnamed.WordOfTheDayDialog;
import unnamed.MainDrawerToggle;
import unnamed.MainMenuAdapter;
import unnamed.NetworkStatus;
import unnamed.OcrButtonListener;
import unnamed.PreferencesUtil;
import unnamed.RateDialogFragment;
import unnamed.ResourceUtils;
import unnamed.SearchOptions;
import unnamed.SearchQueryListener;
import unnamed.SearchResultsFragment;
import unnamed.SmartAdBannerListener;
import unnamed.TaskRunnable;
import unnamed.SettingsFragment;
import unnamed.TapToTranslateHelpDialog;
import unnamed.WotdDataFetcher;

public class MainActivity extends BaseActivity2 implements AdsHost, FavoritesHost, SmartAdBannerListener {
    /** Set by HomeFragment when its view is created before the engine is loaded. */
    public HomeFragment homeFragment;
    public DrawerLayout drawerLayout;
    public SearchView searchView;
    public Toolbar toolbar;
    public MainDrawerToggle drawerToggle;
    public MainMenuAdapter menuAdapter;
    public ListView drawerList;
    /** Read by BillingManager after a purchase to log the first premium event. */
    public boolean firstGoPremium;
    /**
     * The ad banner and the floating button above it, read by SmartAdBanner to keep the button
     * clear of the banner; null while the layout holds neither.
     */
    public View adBanner;
    public View fab;
    /** Loads the interstitial of the dictionary's unit id while ads are shown. */
    public InterstitialAdManager interstitialAdManager;
    /** The side panel of the wide layout, shown beside the favourites; null while the layout has none. */
    public View sidePanel;
    /** The margin in pixels kept between the floating button and the banner (16 dp). */
    public static int defaultPadding;
    /** The query last put into the search box from outside it (restored by ActivityTask 1). */
    public String searchQuery;
    /** The search box text the search list last received, and the last one it searched for. */
    public String currentQuery;
    public String lastSearchedQuery;
    /** The search word list, while it is in the content frame. */
    public SearchResultsFragment searchFragment;
    /** The download prompt while it shows; DismissHandler reads its "don't ask again" box on dismiss. */
    public Dialog currentDialog;
    /** The database update, download size and download complete dialogs (DownloadService's broadcasts). */
    private AppBroadcastReceiver downloadReceiver;

    /** Whether the search word list is the fragment shown now. */
    public static boolean isShowingSearch(MainActivity activity) {
        return activity.getCurrentFragment() instanceof SearchResultsFragment;
    }

    /** Whether this install has bought the app; false for an unpaid user. */
    public static boolean hasPurchases(Context context) {
        return MSDictApp.isPurchased(context);
    }

    /**
     * True when the dictionary data is stored on the device in full, so nothing needs downloading
     * and the offline features (audio, word of the day) work without a purchase prompt.
     */
    public static boolean noDictionariesPurchased(Context context) {
        MSDictEngine2 engine = MSDictEngine2.getInstance(context);
        return ((MSDictEngine) engine.state).isLoaded() && engine.isFullyCached();
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public static void dismissDialog(DialogFragment dialog) {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        defaultPadding = (int) LayoutUtils.dpToPx(16.0f);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.drawer_list);
        searchView = findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        searchView.setOnCameraClickListener(new OcrButtonListener(this));
        searchView.setLanguage(MSDictEngine2.getInstance(this).getLastOpenDict(this).lang);
        menuAdapter = new MainMenuAdapter(this);
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onDrawerItemClick(position, (int) id);
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
        drawerToggle = new MainDrawerToggle(this, this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(drawerToggle);
        downloadReceiver = new AppBroadcastReceiver(this, 1);
        IntentFilter downloadEvents = new IntentFilter("com.fenlerel.msdict.intent.action.ACTION_UPDATE_DATABASE");
        downloadEvents.addAction("com.fenlerel.msdict.intent.action.DB_SIZE");
        downloadEvents.addAction("com.fenlerel.msdict.intent.action.DOWNLOAD_COMPLETED");
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, downloadEvents);
        if (bundle == null && PreferenceManager.getDefaultSharedPreferences(this).getBoolean("offline_switch", false)) {
            // The offline copy is there: ask the server whether a newer one is out.
            startService(new Intent("com.fenlerel.msdict.UPDATE", null, this, DownloadService.class));
        }
        adBanner = findViewById(R.id.ad_banner);
        fab = findViewById(R.id.shareButton);
        ((SmartAdBanner) adBanner).setListener(this);
        interstitialAdManager = new InterstitialAdManager();
        interstitialAdManager.activity = this;
        interstitialAdManager.adUnitId = ((MSDictEngine) MSDictEngine2.getInstance(this).state).interstitialAdUnitId;
        interstitialAdManager.adNetworks = new String[] {"admob"};
        interstitialAdManager.loadStartedAt = -1;
        interstitialAdManager.handler = new android.os.Handler(getMainLooper());
        interstitialAdManager.retryTask = new TaskRunnable(interstitialAdManager, 21);
        if (bundle == null) {
            // The startup screen (licence agreement, buy screen) is still to come on this start.
            AppPrefs.licensePending = true;
            // First start: the trial begins on the day the main screen first opens.
            WotdDataFetcher.initPrefs(this);
            Notificator.refreshNotifications(getApplicationContext(), false);
            homeFragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();
            runStartupChecks();
        }
        if (bundle == null) {
            handleSearchIntent(getIntent());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleSearchIntent(intent);
    }

    /**
     * A search from outside: DICTIONARY_SEARCH and OPEN_DICTIONARY carry "<dictionary>?<query>"
     * as data, whose article is opened; SEARCH carries the word (or the recognizer's results), which the search list shows;
     * ACTION_TTT_CLIPBOARD looks up the word on the clipboard; the word-of-the-day notification opens today's word;
     * the trial (BUY), bulk and personal promo notifications open the buy screen, which learns which one it came from.
     */
    public final void handleSearchIntent(Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if ("com.fenlerel.msdict.intent.action.DICTIONARY_SEARCH".equals(action)
                || "com.fenlerel.msdict.intent.action.OPEN_DICTIONARY".equals(action)
                || Intent.ACTION_VIEW.equals(action)) {
            if (intent.getData() != null) {
                openArticle(null, intent.getData().toString());
            }
        } else if ("com.fenlerel.msdict.intent.action.WOTD".equals(action)) {
            AnalyticsLogger.logNotificationOpened(this, action);
            showWordOfTheDay(System.currentTimeMillis());
        } else if ("com.fenlerel.msdict.intent.action.BUY".equals(action)
                || "com.fenlerel.msdict.intent.action.BULK_PROMO".equals(action)
                || "com.fenlerel.msdict.intent.action.PERSONAL_PROMO".equals(action)) {
            AnalyticsLogger.logNotificationOpened(this, action);
            showFullVersionDialog(action.endsWith("BUY") ? "Notification_Trial"
                    : action.endsWith("BULK_PROMO") ? "Notification_Bulk" : "Notification_Personal");
        } else if (Intent.ACTION_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            ArrayList<String> heard = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (query == null && heard != null && !heard.isEmpty()) {
                // Voice search (SpeechSearchActivity): the recognizer's best result.
                query = heard.get(0);
            }
            if (query != null) {
                // A search that names no dictionary searches the user's own.
                switchDictionary(MSDictEngine2.getInstance(this).getLastOpenDictIndex(this));
                showSearch(query, false);
            }
        } else if ("com.fenlerel.msdict.intent.action.SHOW_LOOKUP".equals(action)) {
            // Tap to translate was switched on without the overlay permission: the help asks for it.
            showDefineDialog(null, "search");
        } else if ("com.fenlerel.msdict.intent.action.ACTION_TTT_CLIPBOARD".equals(action)) {
            // The tap-to-translate bubble: the copied word is read now that the app is in front.
            String copied = AppHelper.getClipboardHtmlOrText(this);
            if (!TextUtils.isEmpty(copied)) {
                MSDictEngine2.getInstance(this).lookupAndOpen(this, copied);
            }
        }
    }

    /**
     * The home screen registered itself while no dictionary was open: its word of the day is
     * loaded now, which opens the dictionary first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (homeFragment != null && homeFragment.getView() != null
                && !((MSDictEngine) MSDictEngine2.getInstance(this).state).isLoaded()) {
            homeFragment.loadWordOfTheDay(homeFragment.dateMillis);
        }
        updateAds();
        AppPrefs.adsConfigured = true;
        if (AppPrefs.canShowStartupScreen(this)) {
            handleDialogAction(AppPrefs.getStartupScreen(this), "On_Startup");
        }
    }

    @Override
    public void onPause() {
        ((SmartAdBanner) adBanner).pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
        ((SmartAdBanner) adBanner).destroy();
        interstitialAdManager.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * An unpaid user sees the AdMob banner (its placeholder while none is loaded) and gets an
     * interstitial and an app-open ad loaded; a paid install shows no banner.
     */
    public final void updateAds() {
        SmartAdBanner banner = (SmartAdBanner) adBanner;
        if (MSDictApp.isAdSupported(this)) {
            banner.resume(this, "admob");
            interstitialAdManager.loadAd(this, 4);
            ((MSDictApp) getApplication()).processLifecycleTracker.adManager.loadAd(this);
        } else {
            banner.stop();
            banner.setVisibility(View.GONE);
        }
    }

    /** The banner's placeholder offers the way to remove ads. */
    @Override
    public final void onMobiBannerClick(View view) {
        showPremiumSchemeDialog();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** Back on an article first goes back through the links followed there (ArticleFragment.goBack). */
    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current instanceof ArticlePagerFragment
                && ((ArticlePagerFragment) current).pagerAdapter.currentFragment instanceof ArticleFragment) {
            ArticleFragment page = (ArticleFragment) ((ArticlePagerFragment) current).pagerAdapter.currentFragment;
            if (page.presenter != null && page.presenter.history.position > 0) {
                page.goBack();
                return;
            }
        }
        super.onBackPressed();
    }

    public final void onDrawerItemClick(int position, int id) {
        drawerLayout.closeDrawers();
        switch (id) {
            case 104:
                showFullVersionDialog("Menu");
                return;
            case 100:
                clearBackStack();
                showContentFragment(new HomeFragment());
                break;
            case 101:
                showDictionaryChoice();
                return;
            case 102:
                showContentFragment(new DictionaryListFragment());
                break;
            case 201:
                showRecentFragment(-1);
                break;
            case 202:
                showContentFragment(new FavoritesFragment());
                break;
            case 301:
                showWordOfTheDay(System.currentTimeMillis());
                break;
            case 402:
                FlashcardActivity.chooseDeck(this);
                return;
            case 501:
                showContentFragment(new SettingsFragment());
                break;
            case 504:
                showContentFragment(new DrawerSettingsFragment());
                break;
            default:
                return;
        }
        menuAdapter.selectedIndex = position;
        menuAdapter.notifyDataSetChanged();
    }

    /** Selects the drawer row of the fragment now in the content frame. */
    public final void updateDrawerSelection() {
        if (getCurrentFragment() instanceof HomeFragment) {
            for (int i = 0; i < menuAdapter.getCount(); i++) {
                if (menuAdapter.getItemId(i) == 100) {
                    menuAdapter.selectedIndex = i;
                }
            }
        }
        menuAdapter.notifyDataSetChanged();
    }

    public final Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public final void showContentFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /** Shows the recent-words list, scrolled to the word at position (-1: from the top). */
    public final void showRecentFragment(int position) {
        showContentFragment(ListFragment.newInstance(position));
    }

    public final void clearBackStack() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Trial expiry comes first: an expired trial shows the buy screen, whose dismissal finishes
     * the activity. Otherwise the screen chosen by AppPrefs.getStartupScreen is shown.
     */
    public final void runStartupChecks() {
        if (MSDictApp.shouldShowStartupDialog(this)) {
            showFullVersionDialog("On_Startup");
            return;
        }
        handleDialogAction(AppPrefs.getStartupScreen(this), "On_Startup");
    }

    /**
     * Shows the screen of a mode (CommonUtils.popupTypeName): 1 the download prompt, 2 the buy
     * screen, 3 the loaded interstitial (else ActivityTask 2's prompt), 4 the licence agreement,
     * 5 the no-connection message, 7 the promo of the first other app whose offer is due, 8 the
     * rate dialog unless the user has rated, 9 the buy screen as "Remove_Ads"; 6 (none) shows nothing.
     */
    public final void handleDialogAction(int mode, String source) {
        if (mode == 1) {
            showDownloadPrompt();
        } else if (mode == 2) {
            showFullVersionDialog(source);
        } else if (mode == 3) {
            if (interstitialAdManager.interstitialAd != null) {
                interstitialAdManager.interstitialAd.show(this);
            } else {
                // No interstitial is loaded: the app's own prompt takes its place.
                getWindow().getDecorView().post(new ActivityTask(this, 2));
            }
        } else if (mode == 4) {
            showLicenseAgreement();
        } else if (mode == 5) {
            if (!DialogUtils.showing) {
                DialogUtils.showing = true;
                new AlertDialog.Builder(this).setTitle(R.string.msg_network_unavailable_title).setMessage(R.string.network_error)
                        .setPositiveButton(android.R.string.ok, null).setOnDismissListener(new DialogDismissListener()).show();
            }
        } else if (mode == 7) {
            String offers = FeatureFlags.getString2("offer_apps");
            int day = WotdDataFetcher.trialDaysLeft(this);
            NetworkStatus.ensureInitialized(this);
            String offer = NetworkStatus.isOfficeOfferDue(this, offers, day) ? "office"
                    : NetworkStatus.isFileCommanderOfferDue(this, offers, day) ? "file_commander"
                    : NetworkStatus.isQuickPdfOfferDue(this, offers, day) ? "quick_pdf_scanner"
                    : NetworkStatus.isTranslatorOfferDue(this, offers, day) ? "translator"
                    : NetworkStatus.isMediaOfferDue(this, offers, day) ? "media" : null;
            if (offer != null) {
                new MainActivityTask(1, this, offer).run();
            }
        } else if (mode == 8) {
            if (!PreferencesUtil.getPreferences(this).getBoolean("dontshowagain", false)) {
                openRateDialog();
            }
        } else if (mode == 9) {
            showPremiumSchemeDialog();
        }
    }

    /**
     * The offer to download the dictionary for use offline (AppPrefs.shouldShowDownloadPrompt),
     * kept in currentDialog while it shows; DismissHandler keeps its "don't ask again" box.
     */
    public final void showDownloadPrompt() {
        if (currentDialog != null || !AppPrefs.shouldShowDownloadPrompt(this)) {
            return;
        }
        currentDialog = new AlertDialog.Builder(this).setTitle(R.string.card_offline_title).setMessage(R.string.card_offline_description)
                .setView(R.layout.download_prompt)
                .setPositiveButton(R.string.download_prompt_download, (dialog, which) -> startDatabaseDownload())
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DismissHandler(this, 1)).show();
    }

    /**
     * The pop-up over an article, once a run and not over the first article ever opened (while
     * "before-ad" is still set): the type at the rotation's index (AppPrefs.getCurrentPopupItem),
     * which moves on to the next type for the next run.
     */
    public final void showArticlePopup() {
        if (AppPrefs.popupShown || PreferenceManager.getDefaultSharedPreferences(this).getBoolean("before-ad", true)) {
            return;
        }
        AppPrefs.popupShown = true;
        AppPrefs.updateAdState(this);
        AppPrefs.buildPopupTypeList(this);
        if (AppPrefs.popupTypeList.isEmpty()) {
            return;
        }
        AppPrefs.currentPopup = AppPrefs.getCurrentPopupItem(this);
        android.content.SharedPreferences rotation = getSharedPreferences("popup_on_article", 0);
        rotation.edit().putInt("index-commercial-type", rotation.getInt("index-commercial-type", 0) + 1).apply();
        handleDialogAction(AppPrefs.currentPopup.type, "Article_Popup");
    }

    /** The licence agreement read by AppPrefs.showLicenseAgreement; accepting it ends its showing. */
    public final void showLicenseAgreement() {
        new AlertDialog.Builder(this).setTitle(R.string.license_agreement).setMessage(AppPrefs.licenseText)
                .setCancelable(false)
                .setPositiveButton(R.string.eula_accept, (dialog, which) -> PreferenceManager.getDefaultSharedPreferences(this)
                        .edit().putBoolean("show_license_agreement", false).apply())
                .show();
    }

    public final void showFullVersionDialog(String source) {
        new MainActivityTask(0, this, source).run();
    }

    /** The free words of the day are used up: the word-limit dialog, for the article at url. */
    public final void showWordCounterDialogNow(String url) {
        showWordCounterDialog(-1, url);
    }

    /** As showWordCounterDialogNow, for a word of the day of that time (-1: none). */
    public final void showWordCounterDialog(long wotdTime, String url) {
        Bundle args = new Bundle();
        if (url != null) {
            args.putString("KEY_URL", url);
        }
        if (wotdTime >= 0) {
            args.putLong("KEY_WOTD_TIME", wotdTime);
        }
        WordOfTheDayDialog dialog = new WordOfTheDayDialog();
        dialog.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(dialog, "word_counter").commitAllowingStateLoss();
    }

    public final void showPremiumSchemeDialog() {
        showFullVersionDialog("Remove_Ads");
    }

    public final void showFragmentDialog(DialogFragment dialog, String tag, String source) {
        Bundle args = new Bundle();
        args.putString("comes-from", source);
        dialog.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    public final Fragment findFragment(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    public final boolean isFragmentShown(String tag) {
        Fragment fragment = findFragment(tag);
        return fragment != null && fragment.isAdded();
    }

    /**
     * Whether a buy screen is up (MainActivityTask shows each under one of these tags), so that a
     * second one is not stacked on it; a dialog that offers the buy screen (word limit) does not count.
     */
    public final boolean isAnyDialogShowing() {
        for (String tag : new String[] {"de", "qz1", "iz1", "jz1", "kz1", "mz1", "pz1"}) {
            if (isFragmentShown(tag)) {
                return true;
            }
        }
        return false;
    }

    public final void dismissAllDialogs() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    /** After a purchase: the drawer rows, the menu and the shown fragment follow the new state. */
    public final void refreshContent() {
        menuAdapter.buildItems();
        invalidateOptionsMenu();
        update();
    }

    /** The purchase list has arrived from the billing connection: the screen follows it. */
    @Override
    public final void onProductsLoaded(List list) {
        if (menuAdapter != null) {
            refreshContent();
        }
    }

    @Override
    public final void update() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).update();
        }
    }

    public final void resetAndRecreate() {
        clearBackStack();
        recreate();
    }

    public final void showWordOfTheDay(long dateMillis) {
        ArticleFragment2 fragment = new ArticleFragment2();
        Bundle args = new Bundle();
        args.putLong("date", dateMillis);
        fragment.setArguments(args);
        showContentFragment(fragment);
    }

    public final void showDefineDialog(String wordOrHref, String continueWith) {
        TapToTranslateHelpDialog dialog = new TapToTranslateHelpDialog();
        Bundle args = new Bundle();
        args.putString("word-or-href", wordOrHref);
        args.putString("continue", continueWith);
        args.putBoolean("show", true);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "TapToTranslateHelpDialog");
    }

    /** Shows the tap-to-translate settings in the content frame. */
    public final void showTttSettings() {
        showContentFragment(new TTTSettingsFragment());
    }

    /** Opens the support link in the browser: the user guide (dictionary.xml "userguide") with the app's and device's details. */
    public final void openHelpPage() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtils2.buildProductInfo(this))));
    }

    /** In landscape, a change of screen closes the about dialog that is open. */
    public final void closeAboutIfLandscape() {
        Fragment about = getSupportFragmentManager().findFragmentByTag("AboutDictionaryFragment");
        if (about instanceof DialogFragment && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((DialogFragment) about).dismissAllowingStateLoss();
        }
    }

    /** The about dialog: the details of the dictionary open (else the first), read from its header. */
    public final void showAboutDialog() {
        Bundle args = new Bundle();
        MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(this).state;
        args.putString("dictionaryId", engine.loadDictionaryList()[getPrimaryDictionaryIndex()].id);
        DictionaryInfoFragment about = new DictionaryInfoFragment();
        about.setArguments(args);
        about.show(getSupportFragmentManager(), "AboutDictionaryFragment");
    }

    /** Opens the store's search for the other dictionaries, whose packages share this prefix. */
    public final void showMoreDictionaries() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=com.fenlerel.msdict.embedded.wireless"));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openRateDialog() {
        new RateDialogFragment().show(getSupportFragmentManager(), "RateDialogFragment");
    }

    /** Puts the query into the search box and shows the search list for it. */
    public final void showSearch(String query, boolean focus) {
        setSearchQuery(query);
        showSearchFragment(query, focus);
    }

    public final void setSearchQuery(String query) {
        searchQuery = query;
        if (searchView != null) {
            searchView.setQuery(query, false);
        }
    }

    /** Shows the search list (unless it is shown) and searches it for the query. */
    public final void showSearchFragment(String query, boolean focus) {
        if (!isShowingSearch(this)) {
            searchFragment = SearchResultsFragment.newInstance(query);
            showContentFragment(searchFragment);
            getSupportFragmentManager().executePendingTransactions();
        }
        searchFor(query, focus);
    }

    /** Moves the search list to the query; with focus the search box takes the keyboard. */
    public final void searchFor(String query, boolean focus) {
        currentQuery = query;
        if (searchFragment != null) {
            searchFragment.setQuery(query);
        }
        if (focus) {
            searchView.post(new ActivityTask(this, 0));
        }
    }

    /**
     * Opens the article of a dictionary url ("<dictionary>?<query>" or a bookmark path); with no
     * free words left today an unpaid user gets the word-limit dialog instead of the article.
     */
    public final void openArticle(Fragment source, String url) {
        if (url.startsWith("//bookmarks/")) {
            // A favourites folder: the child indices from the root down to it.
            ArrayList<Integer> path = new ArrayList<>();
            for (String index : url.substring("//bookmarks/".length()).split("/")) {
                path.add(Integer.valueOf(index));
            }
            Bundle args = new Bundle();
            args.putIntegerArrayList("path", path);
            FavoritesFragment folder = new FavoritesFragment();
            folder.setArguments(args);
            showContentFragment(folder);
            return;
        }
        if (ResourceUtils.shouldShowWordCounter(this, url)) {
            showWordCounterDialogNow(url);
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        showContentFragment(ArticlePagerFragment.newInstance(source, urls, 0, null));
    }

    /** The index in the dictionary list of the dictionary the engine has open (0 if none). */
    public final int getPrimaryDictionaryIndex() {
        MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(this).state;
        DictionaryInfo[] dicts = engine.loadDictionaryList();
        String current = engine.getCurrentDictName();
        for (int i = 0; dicts != null && i < dicts.length; i++) {
            if (dicts[i].id.equals(current)) {
                return i;
            }
        }
        return 0;
    }

    /** Drawer item 101: the dictionaries by name, the open one checked; the one chosen is opened. */
    public final void showDictionaryChoice() {
        DictionaryInfo[] dicts = ((MSDictEngine) MSDictEngine2.getInstance(this).state).loadDictionaryList();
        String[] names = new String[dicts.length];
        for (int i = 0; i < dicts.length; i++) {
            names[i] = dicts[i].name;
        }
        new AlertDialog.Builder(this).setTitle(R.string.drawer_home)
                .setSingleChoiceItems(names, getPrimaryDictionaryIndex(), (dialog, which) -> {
                    dialog.dismiss();
                    switchDictionary(which);
                }).show();
    }

    /**
     * Opens dictionary index, kept as the last open one (LastOpenDict), and binds the search word
     * list to it: the searches, the articles and so the recent words are then that dictionary's;
     * voice search then asks for its language.
     */
    public final void switchDictionary(int index) {
        MSDictEngine2 engine2 = MSDictEngine2.getInstance(this);
        DictionaryInfo dictionary = ((MSDictEngine) engine2.state).loadDictionaryList()[index];
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("LastOpenDict", dictionary.id).apply();
        searchView.setLanguage(dictionary.lang);
        // Bound once the dictionary has opened (a streamed one opens when its blocks arrive).
        engine2.openEntry(index, () -> {
            SearchResultsView.sharedAdapter.attach(this);
            searchFor(currentQuery, false);
        });
    }

    /** Opens the article of entry index of the dictionary the engine has open. */
    public final void showEntryAtIndex(int index, String entry) {
        String dictionary = ((MSDictEngine) MSDictEngine2.getInstance(this).state).getCurrentDictName();
        if (dictionary == null) {
            return;
        }
        SearchOptions options = new SearchOptions(0);
        options.locateMethod = SearchOptions.LOCATION_OPEN;
        options.format = SearchOptions.FORMAT_INDEX;
        options.index = index;
        String url = dictionary + "?" + options.toString();
        // Each word opened counts against the free daily allowance; none left shows the word-limit dialog.
        if (ResourceUtils.shouldShowWordCounter(this, entry)) {
            showWordCounterDialogNow(url);
            return;
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        showContentFragment(ArticlePagerFragment.newInstance(getCurrentFragment(), urls, 0, entry));
    }

    public final SearchView getSearchView() {
        return searchView;
    }

    public final void setupSearchView(SearchView view) {
        searchView = view;
        view.setVisibility(View.VISIBLE);
    }

    public final void setSearchRightMargin(int px) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchView.getLayoutParams();
        params.rightMargin = px;
        searchView.setLayoutParams(params);
    }

    public final void clearToolbarMenu() {
        toolbar.getMenu().clear();
        invalidateOptionsMenu();
    }

    /** The toolbar of a plain content screen: no menu items left by another screen, title shown. */
    public final void resetToolbar() {
        clearToolbarMenu();
        setTitleVisible(true);
    }

    /** Starts the download of the offline dictionary database (the "Database Update" dialog). */
    public final void startDatabaseDownload() {
        startService(new Intent("com.fenlerel.msdict.START", null, this, DownloadService.class));
    }

    public final void setDrawerIndicator(boolean enabled) {
        drawerToggle.setDrawerIndicatorEnabled(enabled);
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public final void setTitleVisible(boolean visible) {
        getSupportActionBar().setDisplayShowTitleEnabled(visible);
    }

    public final void updateStatusBarTheme() {
        EdgeToEdgeUtils.enableEdgeToEdge(this, isDarkTheme(this));
    }

    /** Opens a bookmarked web link (LinkUtils.isDirectLink) in the browser. */
    public final void openDirectLink(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public final void showSidePanel(View panel) {
        if (panel != null) {
            panel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bookmarks were marked dirty (the dictionary data changed): OK looks each dirty bookmark
     * up again (AppPrefs.processBookmarks mode 1), which mends its index and clears its mark.
     */
    public final void showUpdateDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.bookmarks_update)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        AppPrefs.processBookmarks(AppPrefs.getBookmarkRoot(this), 1, this))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
