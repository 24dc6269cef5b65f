/*
 * Handles text handed over by another app through the system process-text action, and opens a
 * lookup for it in whichever dictionary holds the word. onCreate reads the selected text and calls
 * matchesDictionary on dictionaries 0 and 1 through the shared engine singleton. It then calls
 * either launchDictionarySearch, which targets one dictionary through a URI, or launchSearch,
 * which sends a plain search query. Both launchers target EulaActivity, and the activity finishes
 * at once without showing anything. matchesDictionary can switch the dictionary the engine has
 * open, so testing a match changes shared engine state.
 */
package com.fenlerel.msdict.viewer;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.DeviceUtils;
import unnamed.DictionaryInfo;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.SearchOptions;
import unnamed.StringFormatter;

public class ActionProcessTextActivity extends DeviceUtils {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra(Intent.EXTRA_PROCESS_TEXT)) {
            CharSequence selectedText = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            if (!TextUtils.isEmpty(selectedText)) {
                String query = selectedText.toString();
                MSDictEngine2 eng = MSDictEngine2.getInstance(this);
                // The dictionary the user last had open is preferred, as long as it matches the
                // query.
                String interfaceDictId = eng.getLastOpenDict(this).id;
                MSDictEngine e = (MSDictEngine) eng.state;
                if (e.loadDictionaryList().length == 1) {
                    // Only one dictionary.
                    if (matchesDictionary(0, query))
                        launchDictionarySearch(interfaceDictId, query);
                    else
                        launchSearch(query);
                } else {
                    // Multiple dictionaries: find matches
                    String dictId = interfaceDictId;
                    // Only indices 0 and 1 are tested. When the last-open dictionary is not at
                    // index 0, it is treated as index 1.
                    boolean isCurrentInterfaceDict = e.loadDictionaryList()[0].id.equals(interfaceDictId);
                    boolean match0 = matchesDictionary(0, query);
                    boolean match1 = matchesDictionary(1, query);
                    // Example: the last-open dictionary is index 1 and only index 0 matches.
                    // isCurrentInterfaceDict is false and match1 is false, so dictId becomes the
                    // id at index 0. If neither index matches, dictId is null and a plain search
                    // runs.
                    if ((isCurrentInterfaceDict && match0) || (!isCurrentInterfaceDict && match1))
                        ; // OK
                    else if (match0)
                        dictId = e.loadDictionaryList()[0].id;
                    else if (match1)
                        dictId = e.loadDictionaryList()[1].id;
                    else
                        dictId = null;
                    if (dictId != null)
                        launchDictionarySearch(dictId, query);
                    else
                        launchSearch(query);
                }
            }
        }

        // finish runs on every path, including a missing or empty text extra.
        finish();
    }

    /**
     * Returns false for locked dictionaries, and for dictionaries that are not loaded and fully
     * cached. Otherwise it returns the result of looking up the query bytes.
     */
    public boolean matchesDictionary(int n, String query) {
        boolean res = false;
        MSDictEngine2 eng = MSDictEngine2.getInstance(this);
        MSDictEngine e = (MSDictEngine) eng.state;
        DictionaryInfo di = e.loadDictionaryList()[n];
        if (MSDictEngine2.isDictionaryUnlocked(this, di)) {
            // The cache is cleared before another dictionary is opened. The engine stays on
            // dictionary n after this method returns.
            if (!di.id.equals(e.getCurrentDictName())) {
                eng.clearCache();
                eng.openEntry(n, null);
            }
            if (e.isLoaded() && eng.isFullyCached()) {
                res = eng.lookupBytes(query);
            }
        }
        return res;
    }

    public void launchDictionarySearch(String dictId, String query) {
        SearchOptions qb = new SearchOptions(0);
        qb.setText(query);
        qb.locateMethod = SearchOptions.LOCATION_VARIANTS;

        // The URI is the dictionary id, then "?", then the options serialized by
        // SearchOptions.toString.
        StringBuilder urlsb = StringFormatter.concatToBuilder(dictId, "?");
        urlsb.append(qb.toString());

        Uri uri = Uri.parse(urlsb.toString());

        Intent dictIntent = new Intent("com.fenlerel.msdict.intent.action.DICTIONARY_SEARCH", uri, this, EulaActivity.class);
        // NEW_TASK makes the lookup start in the app's own task rather than the calling app's
        // task.
        dictIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dictIntent.putExtra("com.fenlerel.msdict.preview.extra.LOOKUP_HELP_IF_NEVER_SHOWN", false);
        dictIntent.putExtra("com.fenlerel.msdict.preview.extra.LOOKUP_RETURN_TO_APP", true);
        startActivity(dictIntent);
    }

    public void launchSearch(String query) {
        // Uses the same help and return-to-app extras as launchDictionarySearch, and adds the
        // LOOKUP_SEARCH flag.
        Intent searchIntent = new Intent(this, EulaActivity.class);
        searchIntent.setAction(Intent.ACTION_SEARCH);
        searchIntent.putExtra(SearchManager.QUERY, query);
        searchIntent.putExtra("com.fenlerel.msdict.preview.extra.LOOKUP_HELP_IF_NEVER_SHOWN", false);
        searchIntent.putExtra("com.fenlerel.msdict.preview.extra.LOOKUP_SEARCH", true);
        searchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        searchIntent.putExtra("com.fenlerel.msdict.preview.extra.LOOKUP_RETURN_TO_APP", true);
        startActivity(searchIntent);
    }
}
