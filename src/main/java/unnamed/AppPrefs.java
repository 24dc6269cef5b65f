/*
 * Static helpers and process-wide state for the startup screen, the rotation of article popup ads,
 * the download prompt and the bookmark tree. The bookmark tree is read once from the bookmark
 * preferences into bookmarkRoot. It is edited in memory and written back whole by saveBookmarks,
 * which then sends the file to the signed-in account. restoreBookmarks replaces the file and drops
 * the cached tree. Dirty flags live in a separate preferences file keyed by bookmark URL. Popup
 * ads use buildPopupTypeList to order the enabled types by their configured names, with a rotation
 * index in "popup_on_article". getStartupScreen picks at most one real screen per process through
 * startupHandled.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.fenlerel.connect.common.api.Storage;
import com.fenlerel.msdict.registration.MSBackupAgent;
import com.fenlerel.msdict.viewer.DownloadService;
import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public abstract class AppPrefs {
    /**
     * Filled by showLicenseAgreement with the LicenseAgreement.txt asset text, CRLF line ends
     * turned to LF.
     */
    public static String licenseText = null;
    /**
     * Cached tree, null until getBookmarkRoot loads it; restoreBookmarks sets it back to null, and
     * saveBookmarks does nothing while it is null.
     */
    public static TreeNode bookmarkRoot = null;
    /** Redraws the bookmark list after a bookmark was looked up again (BookmarkUrlCallback). */
    public static Runnable bookmarks = null;
    public static PopupAdType currentPopup = null;
    /**
     * Null until buildPopupTypeList runs; getCurrentPopupItem and updateAdState read its size, so
     * the list must be built first.
     */
    public static ArrayList popupTypeList = null;
    /** Set by MainActivity on a fresh start: a startup screen may still be due. */
    public static boolean licensePending = false;
    /** Set by MainActivity once a resume has set up the ads; startup screens wait for it. */
    public static boolean adsConfigured = false;
    /** Set once a startup screen other than "none" (6) has been picked in this process. */
    public static boolean startupHandled = false;
    /**
     * When true, shouldShowDownloadPrompt returns false for this process without storing anything.
     */
    public static boolean promptSuppressed = false;
    public static boolean popupShown = false;

    /**
     * Returns true for a non-null type whose weight is nonzero, or whose name
     * (CommonUtils.popupTypeName) equals the first configured popup type; a null type gives false.
     * The two flags combine to that rule, so a zero-weight type passes only when it is named
     * first: with config "A-B" a zero-weight A passes and a zero-weight B does not.
     */
    public static boolean isPopupTypeEnabled(MainActivity mainActivity, PopupAdType popupAdType) {
        boolean differsFromFirst;
        if (popupAdType == null || popupAdType.weight == 0) {
            differsFromFirst = false;
        } else {
            String[] types = getPopupTypes(mainActivity);
            differsFromFirst = !CommonUtils.popupTypeName(popupAdType.type).equals(types[0]);
        }
        boolean matchesFirst;
        if (popupAdType != null) {
            String[] types = getPopupTypes(mainActivity);
            matchesFirst = CommonUtils.popupTypeName(popupAdType.type).equals(types[0]);
        } else {
            matchesFirst = false;
        }
        return differsFromFirst || matchesFirst;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; this file holds the PREFS_KEY_ENABLED and PREFS_KEY_ALLOWED
     * flags.
     */
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("TTT_PREFS", 0);
    }

    /**
     * Builds the tree once from the bookmark preferences, starting at the empty key prefix; later
     * calls return the cached tree until restoreBookmarks clears it.
     */
    public static TreeNode getBookmarkRoot(Context context) {
        TreeNode treeNode = bookmarkRoot;
        if (treeNode != null) {
            return treeNode;
        }
        bookmarkRoot = loadBookmarkTree(MSDictApp.getBookmarkPrefs(context), "");
        // An empty store yields a root with an empty title, so the root is named with the
        // localized bookmarks_root string; that name reaches storage only on the next
        // saveBookmarks.
        if (bookmarkRoot.path.length() == 0) {
            bookmarkRoot.path = context.getResources().getString(R.string.bookmarks_root);
        }
        return bookmarkRoot;
    }

    // Counts dirty bookmarks, including those inside folders
    public static int countDirtyBookmarks(TreeNode treeNode, Context context) {
        if (treeNode != null) {
            int count = 0;
            for (int i = 0; i < treeNode.getChildCount(); i++) {
                TreeNode child = treeNode.getChild(i);
                if (child != null) {
                    boolean initialized = MSDictApp.initialized;
                    // A dirty child counts one plus every dirty bookmark beneath it. A clean child
                    // with no value (a folder) is only searched, and a clean bookmark's own
                    // children are skipped.
                    if (context.getSharedPreferences("com.fenlerel.msdict.viewer.MSDictApp#bookmarks.dirty", 0).getBoolean(child.value, false)) {
                        count++;
                        count += countDirtyBookmarks(child, context);
                        continue;
                    }
                }
                if (child.hasNoValue()) {
                    count += countDirtyBookmarks(child, context);
                }
            }
            return count;
        }
        return 0;
    }

    /**
     * The stored rotation index is reset to 0 and committed when the list has shrunk below it:
     * index 3 with two types returns the first type. An empty list gives null and leaves the index
     * alone.
     */
    public static PopupAdType getCurrentPopupItem(MainActivity mainActivity) {
        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("popup_on_article", 0);
        int i = sharedPreferences.getInt("index-commercial-type", 0);
        if (popupTypeList.isEmpty()) {
            return null;
        }
        if (i >= popupTypeList.size()) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putInt("index-commercial-type", 0);
            edit.commit();
            i = 0;
        }
        return (PopupAdType) popupTypeList.get(i);
    }

    /**
     * Returns 1 when downloads are possible and the prompt is not suppressed in default
     * preferences, otherwise 5; unlike getActivityPromptState it never returns 2.
     */
    public static int getPromptState(Context context) {
        if (MSDictApp.canDownload(context) && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("suppres-download-prompt", false)) {
            return 1;
        }
        return 5;
    }

    /**
     * Three outcomes: 1 when downloadable and not suppressed, 5 when downloadable but suppressed,
     * and 2 when downloads are not possible. The flag is the same key that
     * shouldShowDownloadPrompt sets.
     */
    public static int getActivityPromptState(FragmentActivity fragmentActivity) {
        if (MSDictApp.canDownload(fragmentActivity) && !PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getBoolean("suppres-download-prompt", false)) {
            return 1;
        }
        if (MSDictApp.canDownload(fragmentActivity) && PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getBoolean("suppres-download-prompt", false)) {
            return 5;
        }
        return 2;
    }

    /**
     * Creates candidate types 1, 2, 3, 4, 7, 8 and 9 and keeps those that isPopupTypeEnabled
     * accepts. Every candidate except type 2 is also dropped for the mcgrawhill brand or a partner
     * build.
     */
    public static void buildPopupTypeList(MainActivity mainActivity) {
        ArrayList available = new ArrayList();
        PopupAdType type1 = PopupAdType.create(mainActivity, 1);
        if (isPopupTypeEnabled(mainActivity, type1) && !MSDictApp.isBrand(mainActivity, "mcgrawhill") && !MSDictApp.isPartnerBuild(mainActivity)) {
            available.add(type1);
        }
        PopupAdType type2 = PopupAdType.create(mainActivity, 2);
        if (isPopupTypeEnabled(mainActivity, type2)) {
            available.add(type2);
        }
        PopupAdType type3 = PopupAdType.create(mainActivity, 3);
        if (isPopupTypeEnabled(mainActivity, type3) && !MSDictApp.isBrand(mainActivity, "mcgrawhill") && !MSDictApp.isPartnerBuild(mainActivity)) {
            available.add(type3);
        }
        PopupAdType type4 = PopupAdType.create(mainActivity, 4);
        if (isPopupTypeEnabled(mainActivity, type4) && !MSDictApp.isBrand(mainActivity, "mcgrawhill") && !MSDictApp.isPartnerBuild(mainActivity)) {
            available.add(type4);
        }
        PopupAdType type7 = PopupAdType.create(mainActivity, 7);
        if (isPopupTypeEnabled(mainActivity, type7) && !MSDictApp.isBrand(mainActivity, "mcgrawhill") && !MSDictApp.isPartnerBuild(mainActivity)) {
            available.add(type7);
        }
        PopupAdType type8 = PopupAdType.create(mainActivity, 8);
        if (isPopupTypeEnabled(mainActivity, type8) && !MSDictApp.isBrand(mainActivity, "mcgrawhill") && !MSDictApp.isPartnerBuild(mainActivity)) {
            available.add(type8);
        }
        PopupAdType type9 = PopupAdType.create(mainActivity, 9);
        if (isPopupTypeEnabled(mainActivity, type9) && !MSDictApp.isBrand(mainActivity, "mcgrawhill") && !MSDictApp.isPartnerBuild(mainActivity)) {
            available.add(type9);
        }
        // The result follows the order of the configured names: a candidate not named there is
        // left out, and a null name list leaves the result empty.
        ArrayList ordered = new ArrayList();
        String[] types = getPopupTypes(mainActivity);
        if (types != null) {
            for (String str : types) {
                Iterator it = available.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    PopupAdType popupAdType = (PopupAdType) it.next();
                    // Each name takes the first remaining candidate with that name and removes it,
                    // so a name listed twice needs a second matching candidate. Type 3 matches
                    // only while ads are visible, which is why updateAdState rebuilds the list
                    // when visibility changes.
                    if (NetworkStatus.isAdsVisible(mainActivity) || popupAdType.type != 3) {
                        if (CommonUtils.popupTypeName(popupAdType.type).equals(str)) {
                            ordered.add(popupAdType);
                            available.remove(popupAdType);
                            break;
                        }
                    }
                }
            }
        }
        popupTypeList = ordered;
    }

    /**
     * Returns a screen code: 4 when the license agreement is due, 9 for the remove-ads offer, 7
     * for the app offer, 2 for the buy screen, and 6 for none.
     */
    public static int getStartupScreen(MainActivity mainActivity) {
        int screen;
        // showLicenseAgreement is true only when canShowStartupScreen is, so this test comes down
        // to canShowStartupScreen.
        if (showLicenseAgreement(mainActivity) || canShowStartupScreen(mainActivity)) {
            if (showLicenseAgreement(mainActivity)) {
                screen = 4;
            } else if (MSDictApp.isFreeEdition(mainActivity)) {
                String removeAdsDicts = FeatureFlags.getString2("dicts_with_remove_ads");
                boolean freemium = MSDictApp.isCollinsFreemium(mainActivity);
                // The remove-ads screen needs its flag on and dicts_with_remove_ads set to "all",
                // or to "freemium" for a Collins freemium app. The "choice" preference must also
                // be unset.
                boolean removeAdsOffered = "all".equals(removeAdsDicts) || (freemium && "freemium".equals(removeAdsDicts));
                if (FeatureFlags.getBoolean2("on_start_remove_ads_enabled") && removeAdsOffered
                        && !PreferenceManager.getDefaultSharedPreferences(mainActivity).getBoolean("choice", false)) {
                    screen = 9;
                } else {
                        // The app offer comes only after the buy screen has been shown once
                        // (buy-screen-shown) and NetworkStatus allows the offer.
                        if (FeatureFlags.getBoolean2("on_start_offer_app") && PreferenceManager.getDefaultSharedPreferences(mainActivity)
                            .getBoolean("buy-screen-shown", false) && NetworkStatus.shouldShowOffer(mainActivity)) {
                        screen = 7;
                    } else {
                        boolean buyScreenEnabled;
                        // Only the oxford.dictionaryofenglish package can turn the buy screen off
                        // by flag; every other package gets 2 here.
                        if (mainActivity.getPackageName().contains("oxford.dictionaryofenglish")) {
                                        buyScreenEnabled = FeatureFlags.getBoolean2("on_start_buy_screen_enabled");
                        } else {
                            buyScreenEnabled = true;
                        }
                        if (buyScreenEnabled) {
                            screen = 2;
                        } else {
                            screen = 6;
                        }
                    }
                }
            } else {
                screen = 6;
            }
        } else {
            screen = 6;
        }
        // A real screen sets startupHandled, which makes canShowStartupScreen false from then on,
        // so at most one such screen appears per process.
        if (screen != 6) {
            startupHandled = true;
        }
        return screen;
    }

    /**
     * Defaults to on below API level 29 and off from 29 up, until setPopupEnabled stores a value.
     */
    public static boolean isEnabled(Context context) {
        return getPrefs(context).getBoolean("PREFS_KEY_ENABLED", Build.VERSION.SDK_INT < 29);
    }

    /**
     * True when the dictionary list holds an id that contains "opus" and, with "opus." removed,
     * equals the URL before any '?'. For example, "d.x?q" has base "d.x" and matches id
     * "d.opus.x". A null URL, or one already containing "opus", gives false without loading the
     * list.
     */
    public static boolean hasOpusVersion(Context context, String url) {
        boolean found = false;
        if (url != null && !url.contains("opus")) {
            DictionaryInfo[] dictionaries = ((MSDictEngine) MSDictEngine2.getInstance(context).state).loadDictionaryList();
            String base = url.split("[?]")[0];
            int length = dictionaries.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (dictionaries[i].id.contains("opus") && dictionaries[i].id.replace("opus.", "").equals(base)) {
                    found = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        return found;
    }

    /**
     * All four must hold: no screen picked yet in this process, a fresh start, ads set up, and the
     * dictionary engine state loaded.
     */
    public static boolean canShowStartupScreen(MainActivity mainActivity) {
        if (!startupHandled && licensePending && adsConfigured && ((MSDictEngine) MSDictEngine2.getInstance(mainActivity).state).isLoaded()) {
            return true;
        }
        return false;
    }

    // Holds a single value, or a list once a second value is added
    public static final Object append(Object current, Object value) {
        if (current == null) {
            return value;
        }
        if (current instanceof ArrayList) {
            ((ArrayList) current).add(value);
            return current;
        }
        // append(a, b) gives [a, b], and appending c to that list adds c in place and returns the
        // same list. A first value that is itself an ArrayList is therefore extended rather than
        // wrapped.
        ArrayList list = new ArrayList(4);
        list.add(current);
        list.add(value);
        return list;
    }

    /**
     * Names are separated by '-', so "A-B" gives ["A", "B"]. Only the oxford.dictionaryofenglish
     * package reads article_popup_types from the feature flags; other packages use the single name
     * "Interstitial". A missing flag gives null.
     */
    public static String[] getPopupTypes(MainActivity mainActivity) {
        boolean initialized = MSDictApp.initialized;
        String types;
        if (mainActivity.getPackageName().contains("oxford.dictionaryofenglish")) {
            types = FeatureFlags.getString2("article_popup_types");
        } else {
            types = "Interstitial";
        }
        if (types != null) {
            return types.split("-");
        }
        return null;
    }

    /**
     * Depth-first search that stops at the first child whose URL is flagged dirty or that has a
     * dirty descendant. Unlike countDirtyBookmarks, it descends into every child, not only
     * folders.
     */
    public static boolean hasDirtyBookmarks(TreeNode treeNode, Context context) {
        if (treeNode != null) {
            boolean dirty = false;
            for (int i = 0; !dirty && i < treeNode.getChildCount(); i++) {
                TreeNode child = treeNode.getChild(i);
                if (child != null) {
                    boolean initialized = MSDictApp.initialized;
                    dirty = context.getSharedPreferences("com.fenlerel.msdict.viewer.MSDictApp#bookmarks.dirty", 0)
                            .getBoolean(child.value, false) || hasDirtyBookmarks(child, context);
                }
            }
            return dirty;
        }
        return false;
    }

    /**
     * Reads one node and its children from flat keys. The root uses no prefix ("title", "url", and
     * so on), its children use "0", "1", and so on, and deeper levels join indexes with '_', so
     * "0_2title" is the third child of the first child. Mirrors writeBookmarkTree.
     */
    public static TreeNode loadBookmarkTree(SharedPreferences sharedPreferences, String prefix) {
        String title = sharedPreferences.getString(prefix + "title", "");
        String url = sharedPreferences.getString(prefix + "url", null);
        // An empty stored URL becomes null, so an empty URL and a missing one load the same.
        if (url != null && url.length() == 0) {
            url = null;
        }
        int childCount = sharedPreferences.getInt(prefix + "numChilds", 0);
        int order = sharedPreferences.getInt(prefix + "order", 0);
        String originTitle = sharedPreferences.getString(prefix + "originTitle", "");
        // Entries without originTitle fall back to the title.
        if (TextUtils.isEmpty(originTitle)) {
            originTitle = title;
        }
        // Matches writeBookmarkTree, which saves title from path, originTitle from label and url
        // from value.
        TreeNode treeNode = new TreeNode(originTitle, title, url, childCount);
        treeNode.indexInParent = order;
        if (!prefix.isEmpty()) {
            prefix = prefix + "_";
        }
        // Children may also be stored under the older key format without separators
        String legacyPrefix = prefix.replace("_", "");
        for (int i = 0; i < childCount; i++) {
            TreeNode child = loadBookmarkTree(sharedPreferences, prefix + i);
            // A child read back with an empty title counts as missing under this key.
            if (!child.path.isEmpty()) {
                treeNode.insertChild(-1, child);
                continue;
            }
            // Read only where the child is missing: "10" is also the root's eleventh child
            TreeNode legacyChild = loadBookmarkTree(sharedPreferences, legacyPrefix + i);
            // At the root both key forms are the same, so the second read is ignored there.
            if (!prefix.isEmpty() && !legacyChild.path.isEmpty()) {
                treeNode.insertChild(-1, legacyChild);
            }
        }
        return treeNode;
    }

    /**
     * When ad visibility differs from the stored ad_state, the list is rebuilt and the rotation
     * index advances by one, wrapping at the list size: index 2 with three types becomes 0. On the
     * first call the stored default equals the current state, so only the state is stored.
     */
    public static void updateAdState(MainActivity mainActivity) {
        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("popup_on_article", 0);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        boolean adState = NetworkStatus.isAdsVisible(mainActivity);
        boolean storedState = sharedPreferences.getBoolean("ad_state", adState);
        if (storedState != adState) {
            buildPopupTypeList(mainActivity);
            int i = sharedPreferences.getInt("index-commercial-type", 0) + 1;
            if (i >= popupTypeList.size()) {
                i = 0;
            }
            edit.putInt("index-commercial-type", i);
            edit.putBoolean("ad_state", adState);
        } else {
            edit.putBoolean("ad_state", storedState);
        }
        edit.commit();
    }

    /**
     * Clears the recent words and flags every bookmark with a URL as dirty through
     * processBookmarks mode 0, loading the tree first if needed.
     */
    public static void resetBookmarks(Context context) {
        RecentWordsStore.getInstance(context).words.clear();
        processBookmarks(getBookmarkRoot(context), 0, context);
    }

    /**
     * Stored with commit, so the value is written before the call returns.
     */
    public static void setPopupAllowed(Context context, boolean allowed) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putBoolean("PREFS_KEY_ALLOWED", allowed);
        edit.commit();
    }

    public static void setPopupEnabled(Context context, boolean enabled) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        edit.putBoolean("PREFS_KEY_ENABLED", enabled);
        edit.commit();
    }

    /**
     * True only when the prompt is not suppressed in memory or preferences, downloads are
     * possible, the engine would show an ad, some dictionary is purchased and no download is
     * running.
     */
    public static boolean shouldShowDownloadPrompt(MainActivity mainActivity) {
        MSDictEngine2 engine = MSDictEngine2.getInstance(mainActivity);
        if (!promptSuppressed && MSDictApp.canDownload(mainActivity) && !PreferenceManager.getDefaultSharedPreferences(mainActivity).getBoolean("suppres-download-prompt", false)
                && engine.shouldShowAd(mainActivity) && !MainActivity.noDictionariesPurchased(mainActivity) && !DownloadService.isDownloading) {
            return true;
        }
        // With no purchased dictionary the prompt is switched off in preferences, so later checks
        // here and in getPromptState see it as suppressed.
        if (MainActivity.noDictionariesPurchased(mainActivity)) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(mainActivity).edit();
            edit.putBoolean("suppres-download-prompt", true);
            edit.commit();
        }
        return false;
    }

    /**
     * Returns true only while show_license_agreement (default true) is set, the
     * LicenseAgreement.txt asset can be read, and canShowStartupScreen holds. Each call reads the
     * asset again.
     */
    public static boolean showLicenseAgreement(MainActivity mainActivity) {
        boolean shown = false;
        if (PreferenceManager.getDefaultSharedPreferences(mainActivity).getBoolean("show_license_agreement", true)) {
            String text = null;
            try {
                InputStream open = mainActivity.getAssets().open("LicenseAgreement.txt");
                if (open != null) {
                    StringBuffer stringBuffer = new StringBuffer();
                    byte[] buffer = new byte[1000];
                    // A read failure closes the stream and leaves the text unset
                    try {
                        while (true) {
                            int read = open.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            stringBuffer.append(new String(buffer, 0, read));
                        }
                    } catch (Throwable th) {
                        open.close();
                        throw th;
                    }
                    open.close();
                    licenseText = stringBuffer.toString().replace("\r\n", "\n");
                    text = licenseText;
                }
            } catch (IOException ignored) {
            }
            if (text != null && canShowStartupScreen(mainActivity)) {
                shown = true;
            }
            return shown;
        }
        return false;
    }

    public static void saveBookmarks(Context context) {
        TreeNode root = bookmarkRoot;
        if (root == null) {
            return;
        }
        SharedPreferences bookmarkPrefs = MSDictApp.getBookmarkPrefs(context);
        // Dirty URLs are read before the dirty store is cleared. writeBookmarkTree then re-flags
        // only the URLs still in the tree, so flags of deleted bookmarks drop out.
        Set<String> keySet = context.getSharedPreferences("com.fenlerel.msdict.viewer.MSDictApp#bookmarks.dirty", 0).getAll().keySet();
        SharedPreferences.Editor dirtyEdit = context.getSharedPreferences("com.fenlerel.msdict.viewer.MSDictApp#bookmarks.dirty", 0).edit();
        SharedPreferences.Editor bookmarkEdit = bookmarkPrefs.edit();
        SharedPreferences.Editor clear = bookmarkEdit.clear();
        dirtyEdit.clear();
        writeBookmarkTree(clear, dirtyEdit, keySet, root, "");
        dirtyEdit.apply();
        // The bookmark file is committed before syncBookmarks reads it back through
        // getBookmarkPrefs.
        bookmarkEdit.commit();
        MSBackupAgent.requestBackup(context);
        syncBookmarks(context);
    }

    /** The key of the bookmarks file in the signed-in account's synced store. */
    public static final String SYNC_KEY = "bookmarks";

    /**
     * A signed-in user's bookmarks go to the account: the whole bookmarks file is one entry of the
     * account's synced store, sent as storage:batch-update. Signed out, it goes to the app's own
     * store, which a new account takes at sign-up (ApiTokenSyncCallback).
     */
    public static void syncBookmarks(Context context) {
        // Only a ConnectDelegate login carries a connect manager; with any other controller
        // nothing is sent.
        AppController controller = BaseApplication.dictApp.getLoginInterface();
        if (!(controller instanceof ConnectDelegate)) {
            return;
        }
        DialogContext connect = ((ConnectDelegate) controller).connectManager;
        // Without a current session, a new one is made on the manager with both other arguments
        // null.
        SyncSession session = connect.syncSession != null ? connect.syncSession : new SyncSession(connect, null, null);
        // The value is every key of the bookmark file as one JSON object: the same flat keys that
        // writeBookmarkTree writes.
        String value = new JSONObject(MSDictApp.getBookmarkPrefs(context).getAll()).toString();
        SyncEditor editor = new SyncEditor(session, true);
        // The entry is put in the editor with the current time and also queued as a set action,
        // both before commit.
        editor.put(SYNC_KEY, value, System.currentTimeMillis(), false);
        editor.actions.add(new Storage.Action(SYNC_KEY, value, Storage.ActionType.set));
        editor.commit();
    }

    /**
     * The bookmarks file that a sync brought from the account (SyncEvent.dataChanged) replaces
     * this device's; the tree is read again from it.
     */
    public static void restoreBookmarks(Context context, SyncSession session) {
        // A missing entry or a null value is read as "{}", which leaves the bookmark file empty.
        VariantHolder entry = session.getEntry(SYNC_KEY);
        SharedPreferences.Editor edit = MSDictApp.getBookmarkPrefs(context).edit().clear();
        try {
            JSONObject stored = new JSONObject(entry == null || entry.second == null ? "{}" : (String) entry.second);
            for (Iterator<String> keys = stored.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = stored.get(key);
                // Integers such as numChilds and order go back as ints, because loadBookmarkTree
                // reads them with getInt; every other value becomes a string.
                if (value instanceof Integer) {
                    edit.putInt(key, (Integer) value);
                } else {
                    edit.putString(key, value.toString());
                }
            }
        } catch (JSONException e) {
            // On unreadable JSON the cleared editor is never committed, so the local file and the
            // cached tree stay as they were.
            ErrorLog.log("unreadable synced bookmarks", e);
            return;
        }
        edit.commit();
        // Dropping the cache makes the next getBookmarkRoot read the tree from the restored file.
        bookmarkRoot = null;
    }

    // Mode 0 marks bookmarks dirty, 1 refreshes dirty bookmarks, 2 looks for opus versions, 3 finds nested folders
    public static boolean processBookmarks(TreeNode treeNode, int mode, Context context) {
        if (treeNode == null) {
            return false;
        }
        // found collects, over all descendants, each child's own match and its subtree's result.
        // Modes 0 and 1 act only for their side effects and always add false.
        boolean found = false;
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            TreeNode child = treeNode.getChild(i);
            if (child != null) {
                found |= processBookmarks(child, mode, context);
                boolean matched = true;
                if (mode != 0) {
                    if (mode != 1) {
                        if (mode == 2) {
                            matched = hasOpusVersion(context, child.value);
                        } else if (mode != 3 || child.getParent() == null || !child.hasNoValue()) {
                            matched = false;
                        }
                    } else {
                        boolean initialized = MSDictApp.initialized;
                        // Mode 1 acts only on bookmarks that have a URL and whose dirty flag is
                        // set.
                        if (context.getSharedPreferences("com.fenlerel.msdict.viewer.MSDictApp#bookmarks.dirty", 0).getBoolean(child.value, false) && !child.hasNoValue()) {
                            String url = child.value;
                            if (hasOpusVersion(context, url)) {
                                // Points the URL at the opus dictionary: with prefix P, "P.x?q"
                                // becomes "P.opus.x?q".
                                url = url.replace(MSDictApp.getDictionaryPrefix(context) + ".", MSDictApp.getDictionaryPrefix(context) + ".opus.");
                            }
                            child.value = url;
                            int indexOf = url.indexOf("?");
                            // The base URL is the part before '?'; without a '?' it is null and no
                            // lookup is queued.
                            String baseUrl = indexOf != -1 ? url.substring(0, indexOf) : null;
                            String title = child.label;
                            // With more than one dictionary, the label's last " (...)" suffix is
                            // cut, so "word (Dict)" becomes "word".
                            if (((MSDictEngine) MSDictEngine2.getInstance(context).state).loadDictionaryList().length > 1) {
                                int lastIndexOf = child.label.lastIndexOf(" (");
                                if (lastIndexOf != -1) {
                                    title = title.substring(0, lastIndexOf);
                                }
                            }
                            if (baseUrl != null) {
                                // Registered on the engine with the node, the base URL and the
                                // title, so the bookmark can be looked up again.
                                BookmarkUrlCallback listener = new BookmarkUrlCallback(context, child, baseUrl, title);
                                MSDictEngine2.getInstance(context).addListener(listener);
                            }
                        }
                        matched = false;
                    }
                } else {
                    // Mode 0 flags every bookmark with a URL, at every depth, using apply.
                    if (!child.hasNoValue()) {
                        boolean initialized = MSDictApp.initialized;
                        SharedPreferences.Editor edit = context.getSharedPreferences("com.fenlerel.msdict.viewer.MSDictApp#bookmarks.dirty", 0).edit();
                        edit.putBoolean(child.value, true);
                        edit.apply();
                    }
                    matched = false;
                }
                found |= matched;
            }
        }
        return found;
    }

    /**
     * Writes a node under the key layout that loadBookmarkTree reads, then recurses with each
     * child's prefix. numChilds is the current child count, so loading visits exactly the indexes
     * written here.
     */
    public static void writeBookmarkTree(SharedPreferences.Editor editor, SharedPreferences.Editor dirtyEditor, Set set, TreeNode treeNode, String prefix) {
        editor.putString(prefix + "title", treeNode.path);
        editor.putString(prefix + "url", treeNode.value);
        editor.putInt(prefix + "numChilds", treeNode.getChildCount());
        editor.putInt(prefix + "order", treeNode.indexInParent);
        editor.putString(prefix + "originTitle", treeNode.label);
        String url = treeNode.value;
        // Re-flags this URL as dirty only if it was dirty before the save.
        if (url != null && set.contains(url)) {
            dirtyEditor.putBoolean(treeNode.value, true);
        }
        if (!prefix.isEmpty()) {
            prefix = prefix + "_";
        }
        for (int i = 0; i < treeNode.getChildCount(); i++) {
            writeBookmarkTree(editor, dirtyEditor, set, treeNode.getChild(i), prefix + i);
        }
    }
}
