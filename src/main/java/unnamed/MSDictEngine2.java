/*
 * Process-wide facade over a single MSDictEngine, created lazily by getInstance together with a
 * main-thread Handler, a Dispatcher and a RequestPump. Most methods cast state to MSDictEngine and
 * either report on the dictionary list, the open dictionary and its local cache, or change which
 * dictionary is open. Listeners form a singly linked chain through ErrorHandler.parent, and one
 * listener is held apart as the active one. The lookup methods probe the first one or two
 * dictionaries for a word, then start MainActivity with a dictionary-search or plain search
 * intent.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class MSDictEngine2 {
    /**
     * The resumed activity, kept by the application's lifecycle callbacks; null between two.
     */
    public android.app.Activity currentActivity;

    /**
     * The single instance; getInstance assigns it before calling setupCacheLocation.
     */
    public static MSDictEngine2 instance;
    /**
     * The MSDictEngine built by getInstance; the instance methods cast this field back to that
     * type.
     */
    public Object state;
    /**
     * A Handler on the main looper, used to post refreshTask.
     */
    public Object handler;
    public Object executor;
    public Object refreshTask;
    /**
     * The most recently added listener; older listeners are reached through each listener's parent
     * link.
     */
    public Object listenerTail;
    /**
     * The listener treated as active: addListener ignores it, and removeListener only clears this
     * field for it without touching the chain.
     */
    public Object cacheHelper;
    public Object extra;

    /**
     * Pushes the listener onto the chain after unlinking any earlier copy, so repeated calls do
     * not add duplicates. Removing the refresh task before posting it again leaves at most one
     * pending copy on the handler.
     */
    public void addListener(ErrorHandler listener) {
        Runnable task = (Runnable) refreshTask;
        Handler h = (Handler) handler;

        ErrorHandler head = (ErrorHandler) cacheHelper;
        if (listener == head) {
            return;
        }

        removeListener(listener);
        listener.parent = (ErrorHandler) listenerTail;
        listenerTail = listener;

        if ((ErrorHandler) cacheHelper == null) {
            // Schedule the refresh task when no listener is currently active
            h.removeCallbacks(task);
            h.post(task);
        }
    }

    public void removeListener(ErrorHandler listener) {
        ErrorHandler head = (ErrorHandler) cacheHelper;
        if (listener == head) {
            cacheHelper = null;
            return;
        }

        // Walks from the newest listener through parent links, keeping the node before the current
        // one in next. With the chain C to B to A, removing B sets C.parent to A, and removing C
        // makes B the newest. A listener that is not found leaves the chain unchanged.
        ErrorHandler next = null;
        ErrorHandler curr = (ErrorHandler) listenerTail;
        while (curr != null) {
            if (listener == curr) {
                ErrorHandler after = curr.parent;
                if (next != null) {
                    next.parent = after;
                } else {
                    listenerTail = after;
                }
                break;
            }
            next = curr;
            curr = curr.parent;
        }
    }

    public void clearCache() {
        MSDictEngine engine = (MSDictEngine) state;
        engine.reset();
    }

    public static void setupCacheLocation(Context context) {
        MSDictEngine2 engine2 = getInstance(context);
        MSDictEngine engine = (MSDictEngine) engine2.state;
        boolean mediaDevice = MSDictApp.isMediaDevice;
        String cachePath = "/mnt/media";

        // Use /mnt/media only when it exists as a directory
        File cacheFolder = new File("/mnt/media");
        // Only an existing directory qualifies; a missing path or a plain file falls through to
        // the external storage branch.
        if (!cacheFolder.exists() || !cacheFolder.isDirectory()) {
            cachePath = null;
        }
        if (cachePath != null) {
            // The folder path is assigned right away, but the directories are created later on the
            // cache thread.
            String folder = engine.cacheFolder = StringFormatter.newBuilderOf(cachePath).append("/Mobile Systems/").append(context.getPackageName()).toString();
            engine.runOnCacheThread(() -> new File(folder).mkdirs());
            return;
        }

        // 1 when the external storage state is anything other than mounted and 0 when it is
        // mounted; the EngineTask receives this flag.
        int unmounted = !Environment.getExternalStorageState().equals("mounted") ? 1 : 0;
        engine.runOnCacheThread(new EngineTask(unmounted, engine, 0, context));
    }

    public int getCacheSize() {
        MSDictEngine engine = (MSDictEngine) state;
        return engine.dictionary.getSize();
    }

    /**
     * Premium users get a fixed 366. Others get trialDays, read after loadDictionaryList;
     * getInstance sets its starting value to 1.
     */
    public int getCacheDays() {
        if (isPremium()) {
            return 366;
        }
        MSDictEngine engine = (MSDictEngine) state;
        engine.loadDictionaryList();
        return engine.trialDays;
    }

    public String getDictionaryName() {
        MSDictEngine engine = (MSDictEngine) state;
        DictionaryReader doc = engine.dictionary;
        // Returns null when no dictionary is open; otherwise returns the title from the open
        // dictionary's header.
        if (doc != null) {
            RawDocumentData cache = (RawDocumentData) doc.header;
            return cache.title;
        }
        return null;
    }

    /**
     * For the variant detected by isWordnet this returns inAppIdTrial; otherwise it loads the
     * dictionary list and returns inAppId.
     */
    public String getCurrentWord() {
        MSDictEngine engine = (MSDictEngine) state;
        MSDictEngine2 engine2 = getInstance(engine.context);
        if (engine2.isWordnet()) {
            return engine.inAppIdTrial;
        }
        engine.loadDictionaryList();
        return engine.inAppId;
    }

    /**
     * True when any dictionary has a custom name that differs from its name by more than letter
     * case, so a name "en" with the custom name "EN" does not count.
     */
    public boolean hasCustomNames() {
        MSDictEngine engine = (MSDictEngine) state;
        DictionaryInfo[] dicts = engine.loadDictionaryList();
        for (DictionaryInfo dict : dicts) {
            if (dict.customName != null && !dict.name.equalsIgnoreCase(dict.customName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the override setting is enabled or the user is not premium.
     */
    public static boolean isCacheUsable(Context context) {
        MSDictEngine2 engine2 = getInstance(context);
        boolean premium = engine2.isPremium();
        return MSDictApp.isOverrideEnabled(context) || !premium;
    }

    public String getWordAt(int index) {
        MSDictEngine engine = (MSDictEngine) state;
        if (engine.dictionary != null) {
            try {
                return engine.dictionary.extractSuffix(index);
            } catch (ContentLockedException e) {
                engine.ready = true;
                engine.callback.onCancel();
                return null;
            } catch (Exception e) {
                engine.reportError(e);
            }
        }
        return null;
    }

    public boolean isWordAvailable(String name) {
        MSDictEngine engine = (MSDictEngine) state;
        // For the open dictionary, the lock state comes from its open stream, so nothing is
        // reopened. Any other name is looked up and opened only to read its lock state, and any
        // failure counts as unavailable.
        if (engine.getCurrentDictName() != null && engine.getCurrentDictName().equals(name)) {
            return !engine.stream.isLocked();
        }

        DictionaryInfo dict = engine.findDictionary(name);
        if (dict == null) {
            return false;
        }

        try {
            return !engine.openDictionary(dict).isLocked();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isDefinitionCached(Context context, String word) {
        // The word is resolved through CollationTable and parsed into SearchOptions, whose index
        // selects the entry; isWordCached uses the same steps.
        String formatted = CollationTable.resolve(null, word).query;
        SearchOptions cleanWord = SearchOptions.parse(formatted);
        int idx = cleanWord.index;
        MSDictEngine2 engine2 = getInstance(context);
        MSDictEngine engine = (MSDictEngine) engine2.state;
        if (engine.dictionary != null) {
            try {
                LongRef offset = new LongRef();
                LongRef size = new LongRef();
                // locate fills in the entry's offset and size. Only the offset, cast to int, is
                // checked against the loaded data.
                engine.dictionary.locate(idx, offset, size);
                return ((ByteStream) engine.dictionary.source).isLoaded((int) offset.value);
            } catch (Exception e) {
                Log.w("MSDEngineBase", "Cannot check if word definition is cached: " + e.getMessage());
                engine.reportError(e);
                return false;
            }
        }
        return false;
    }

    public static boolean isWordCached(Context context, String word) {
        String formatted = CollationTable.resolve(null, word).query;
        SearchOptions cleanWord = SearchOptions.parse(formatted);
        int idx = cleanWord.index;
        MSDictEngine2 engine2 = getInstance(context);
        MSDictEngine engine = (MSDictEngine) engine2.state;
        if (engine.dictionary != null) {
            try {
                // Asks the dictionary's isPresent for the index instead of checking which data is
                // loaded.
                return engine.dictionary.isPresent(idx);
            } catch (Exception e) {
                Log.w("MSDEngineBase", "Cannot check if word is cached: " + e.getMessage());
                engine.reportError(e);
                return false;
            }
        }
        return false;
    }

    public boolean isFullyCached() {
        MSDictEngine engine = (MSDictEngine) state;
        // Block 1 must be loaded before the per-entry checks run; each entry's type is then
        // checked the same way.
        boolean hit = ((ByteStream) engine.dictionary.source).isLoaded(1);
        if (!hit) {
            return false;
        }

        EntryRecord[] entries = null;
        try {
            entries = engine.dictionary.getEntries();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // entries stays null when getEntries throws, which counts as not cached; an empty array
        // returns true.
        if (entries != null) {
            for (EntryRecord entry : entries) {
                if (!((ByteStream) engine.dictionary.source).isLoaded(entry.type)) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    public boolean isPremium() {
        MSDictEngine engine = (MSDictEngine) state;
        // The detected variant is never premium, whatever the engine flag says.
        return engine.premium && !isWordnet();
    }

    public boolean isWordnet() {
        MSDictEngine engine = (MSDictEngine) state;
        Context context = engine.context;
        int versionCode = AppHelper.getVersionCodeQuietly(context);
        // Both the package variant and an installed version code at or above the fixed threshold
        // are required.
        return MSDictApp.isPackageVariant(context, "wordnet") && (versionCode >= 17980);
    }

    public static boolean isDictionaryUnlocked(Context activity, DictionaryInfo dictionary) {
        // A dictionary that needs no unlock is always unlocked; the rest are unlocked only when
        // the app is not restricted.
        return (!dictionary.requiresUnlock) || !MSDictApp.isRestricted(activity);
    }

    public static void clearCacheAndPrompt(Context context) {
        MSDictEngine2 engine2 = getInstance(context);
        MSDictEngine engine = (MSDictEngine) engine2.state;
        // Resets the engine before deleting the cache folder. Given a context, it then sets the
        // download-prompt suppression preference back to false, commits it synchronously and calls
        // setupCacheLocation to choose the folder again.
        engine.reset();

        String cache = engine.getCacheFolder();
        if (cache != null) {
            PathEncoder.deleteRecursively(cache);
        }

        if (context != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("suppres-download-prompt", false);
            editor.commit();
            setupCacheLocation(context);
        }

    }

    /**
     * True when the dictionary with this id can be downloaded (it has a download url) and has no
     * complete local copy yet at <cache folder>/<id>, the file openDictionary reads.
     */
    public boolean needsDownload(String id) {
        MSDictEngine engine = (MSDictEngine) this.state;
        DictionaryInfo info = engine.findDictionary(id);
        return info != null && info.downloadUrl != null && !new File(engine.getCacheFolder(), id).isFile();
    }

    public boolean shouldShowAd(MainActivity activity) {
        EncryptedIdStore instance = EncryptedIdStore.instance;
        // True when the override is on, or when an EncryptedIdStore instance exists, the user is
        // not premium and fewer than 4 trial days are left. For example, 3 days left gives true
        // and 4 gives false.
        return MSDictApp.isOverrideEnabled(activity) || ((instance != null && !isPremium()) && WotdDataFetcher.trialDaysLeft(activity) < 4);
    }

    public static boolean isCacheVersionCurrent(Context e) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(e);
        // -1 when no value has been stored, so the result is false for any non-negative version
        // code until a value is written.
        int dirtyVersion = preferences.getInt("PREFKEY_DIRTY_CACHE_VERSION", -1);
        return dirtyVersion >= AppHelper.getVersionCodeQuietly(e);
    }

    /**
     * Starts MainActivity with a plain search for the word, with extras asking it to show lookup
     * help if it was never shown, to search, and to return to the calling app.
     */
    public static void launchSearch(ContextWrapper activity, String word) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setAction("android.intent.action.SEARCH");
        intent.putExtra("query", word);
        intent.putExtra("com.fenlerel.msdict.preview.extra.LOOKUP_HELP_IF_NEVER_SHOWN", true);
        intent.putExtra("com.fenlerel.msdict.preview.extra.LOOKUP_SEARCH", true);
        intent.putExtra("com.fenlerel.msdict.preview.extra.LOOKUP_RETURN_TO_APP", true);
        intent.setFlags(268435456);
        activity.startActivity(intent);
    }

    public static void launchDictionarySearch(ContextWrapper activity, String dictName, String query) {
        SearchOptions uriBuilder = new SearchOptions(0);
        uriBuilder.setText(query);
        uriBuilder.locateMethod = 2;
        // The data URI is the dictionary name, a question mark, then the serialized SearchOptions
        // with locateMethod 2; a dictionary named "en" gives "en?" followed by the options text.
        String uriBase = StringFormatter.newBuilderOf(dictName).append("?").append(uriBuilder.toString()).toString();
        Intent intent = new Intent("com.fenlerel.msdict.intent.action.DICTIONARY_SEARCH", Uri.parse(uriBase), activity, MainActivity.class);
        intent.setFlags(268435456);
        intent.putExtra("com.fenlerel.msdict.preview.extra.LOOKUP_HELP_IF_NEVER_SHOWN", true);
        intent.putExtra("com.fenlerel.msdict.preview.extra.LOOKUP_RETURN_TO_APP", true);
        activity.startActivity(intent);
    }

    /**
     * Creates the singleton lazily, with no synchronization. The engine keeps the application
     * context and gets the Dispatcher as both its callback and its reporter.
     */
    public static MSDictEngine2 getInstance(Context context) {
        if (instance == null) {
            MSDictEngine2 engine2 = new MSDictEngine2();

            Dispatcher executor = new Dispatcher(engine2, 23);
            engine2.executor = executor;

            Looper looper = Looper.getMainLooper();
            Handler handler = new Handler(looper);
            engine2.handler = handler;

            RequestPump refreshTask = new RequestPump(engine2);
            engine2.refreshTask = refreshTask;

            Context gContext = context.getApplicationContext();

            MSDictEngine engine = new MSDictEngine();
            engine.dictionary = null;
            engine.codec = null;
            engine.defaultDict = null;
            engine.dictionaries = null;
            engine.ready = false;
            engine.contentDisabled = false;
            engine.tocNames = null;
            engine.callback = executor;
            engine.cacheFolder = null;
            engine.initThread = null;
            engine.tocEnabled = true;
            engine.adUnitId = null;
            engine.adUnitIdFacebook = null;
            engine.interstitialAdUnitId = null;
            engine.adUnitIdList = null;
            engine.adUnitIdArticle = null;
            engine.trialDays = 1;
            engine.personalPromoInterval = -1;
            engine.inAppId = null;
            engine.inAppPersonalPromo = null;
            engine.inAppIdYearly = null;
            engine.inAppIdMonthChargedYearly = null;
            engine.inAppIdYearly20 = null;
            engine.inAppIdWeekly = null;
            engine.inAppIdMonthly = null;
            engine.inAppIdQuarterly = null;
            engine.inAppIdYearlyPromo = null;
            engine.inAppIdMonthlyPromo = null;
            engine.inAppIdQuarterlyPromo = null;
            engine.inAppIdMonthChargedYearlyPromo = null;
            engine.inAppIdYearly20Promo = null;
            engine.inAppIdTrial = null;
            engine.inAppIdMonthPromo = null;
            engine.inAppIdYearly10Promo = null;
            engine.inAppIdYearlyMonthlyIntroPrice = null;
            engine.extraInAppId = null;
            engine.premium = false;
            engine.userGuide = "http://www.dictionary-help.example/help/dictionaries/common/android/v5/index.html";
            engine.notifications = false;
            engine.home = null;
            engine.shouldRequestConsentInfo = false;
            engine.shouldApplyDefinedInAppPromo = false;
            engine.productInfo = null;
            engine.context = gContext.getApplicationContext();
            Handler h = new Handler(Looper.getMainLooper());
            engine.handler = h;
            engine.reporter = executor;
            AudioPlaybackView observer = new AudioPlaybackView(20);
            engine.observer = observer;

            engine2.state = engine;
            // instance is assigned before setupCacheLocation because that method calls getInstance
            // again, which must return this object instead of building another.
            instance = engine2;

            setupCacheLocation(context);
        }

        return instance;
    }

    /**
     * Does nothing when the index is past the end of the list. Otherwise it replaces the engine
     * callback, set to the Dispatcher in getInstance, with a ParseTable around the given callback,
     * which may be null, and selects the dictionary by id.
     */
    public void openEntry(int index, Runnable callback) {
        MSDictEngine engine = (MSDictEngine) state;
        DictionaryInfo[] dicts = engine.loadDictionaryList();
        if ((dicts != null) && (dicts.length > index)) {
            DictionaryInfo dict = dicts[index];
            engine.callback = new ParseTable(callback, 3);
            engine.select(dict.id);
        }
    }

    /**
     * Uses index 0 unless there are exactly two dictionaries, the second is unlocked, and the
     * stored LastOpenDict is non-empty and differs from the first id. With ids a and b, a stored b
     * or even c picks b.
     */
    public DictionaryInfo getLastOpenDict(Context context) {
        MSDictEngine engine = (MSDictEngine) state;
        int index = 0;
        DictionaryInfo[] dicts = engine.loadDictionaryList();
        if (dicts.length == 2) {
            boolean isUnlocked = isDictionaryUnlocked(context, dicts[1]);
            if (isUnlocked) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String lastDictName = preferences.getString("LastOpenDict", null);
                if (!TextUtils.isEmpty(lastDictName) && !lastDictName.equals(dicts[0].id)) {
                    index = 1;
                }
            }
        }
        return dicts[index];
    }

    /** The position of getLastOpenDict in the dictionary list, as openEntry takes it. */
    public int getLastOpenDictIndex(Context context) {
        // indexOf compares the result with equals against a newly loaded list and gives -1 when no
        // element matches.
        return Arrays.asList(((MSDictEngine) state).loadDictionaryList()).indexOf(getLastOpenDict(context));
    }

    /**
     * Switching dictionaries clears the engine and opens the requested one with no callback, so
     * the open dictionary changes as a side effect. The lookup runs only when that dictionary is
     * loaded and fully cached; otherwise the result is false.
     */
    public boolean lookupInDictionary(int index, String word) {
        MSDictEngine engine = (MSDictEngine) state;
        DictionaryInfo dict = engine.loadDictionaryList()[index];
        boolean isSame = dict.id.equals(engine.getCurrentDictName());
        if (!isSame) {
            clearCache();
            openEntry(index, null);
        }

        if (engine.isLoaded() && isFullyCached()) {
            return lookupBytes(word);
        } else {
            return false;
        }
    }

    public void lookupAndOpen(ContextWrapper activity, String word) {
        MSDictEngine engine = (MSDictEngine) state;
        boolean success;

        String lastDictName;
        DictionaryInfo lastDict = getLastOpenDict(activity);
        if (lastDict != null) {
            lastDictName = lastDict.id;
        } else {
            lastDictName = engine.loadDictionaryList()[0].id;
        }

        DictionaryInfo[] dicts = engine.loadDictionaryList();
        // With one dictionary, a hit opens a dictionary search in the preferred dictionary and a
        // miss opens a plain search.
        if (dicts.length == 1) {
            success = lookupInDictionary(0, word);
            if (success) {
                launchDictionarySearch(activity, lastDictName, word);
            } else {
                launchSearch(activity, word);
            }
        } else {
            // With two or more dictionaries, only the first two are probed, and both always are,
            // so the second is left open. The preferred dictionary wins if it matched, otherwise
            // the first matching one is used; for example, if the second is preferred but only the
            // first has the word, the first is searched.
            String searchDict1 = null;
            boolean isDict1 = engine.loadDictionaryList()[0].id.equals(lastDictName);
            boolean isDict1Match = lookupInDictionary(0, word);
            boolean isDict2Match = lookupInDictionary(1, word);
            if ((isDict1 && isDict1Match) || (!isDict1 && isDict2Match)) {
                searchDict1 = lastDictName;
            } else if (isDict1Match) {
                searchDict1 = engine.loadDictionaryList()[0].id;
            } else if (isDict2Match) {
                searchDict1 = engine.loadDictionaryList()[1].id;
            }

            if (searchDict1 != null) {
                launchDictionarySearch(activity, searchDict1, word);
            } else {
                launchSearch(activity, word);
            }
        }
    }

    /**
     * Encodes the word in the open dictionary's encoding and asks readEntry for it. Encoding, load
     * and I/O failures are printed and give false.
     */
    public boolean lookupBytes(String utf8) {
        MSDictEngine engine = (MSDictEngine) state;
        try {
            byte[] bytes = utf8.getBytes(engine.dictionary.getEncoding());
            LongRef outRef = new LongRef();
            return engine.dictionary.readEntry(bytes, true, outRef);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (LoadException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
