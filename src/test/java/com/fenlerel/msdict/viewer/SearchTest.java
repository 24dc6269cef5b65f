/*
 * Runs search flows against a freshly started MainActivity. Text typed into the search box is
 * answered through the shared results adapter, whose selection, count and filter progress the
 * tests read. Taps, back presses, intents passed on by ArticleActivity and the suggestions
 * provider all lead to article pages, whose presenter url and text are checked. The helpers type
 * and layOut wait for the engine's answer and force a 1080 by 1920 layout. Each test expects Food
 * first in the engine's dictionary list and Colours second.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import dictserver.DictionaryServer;
import unnamed.ArticleFragment;
import unnamed.DictionaryReader;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.SearchResultsAdapter;
import unnamed.SearchResultsFragment;
import unnamed.TestDictionaries;
import unnamed.TestMain;
import com.fenlerel.msdict.viewer.views.SearchResultsView;

/**
 * The search box, the word list and the searches that reach MainActivity from outside, from the
 * app's start (licence accepted, main screen shown, first dictionary opened) against the
 * dictionary server stand-in. food.txt: apple, bread, Cherry, date, egg, fig, grape, honey, lemon,
 * melon, Olive, pear.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private DictionaryServer server;
    private MainActivity main;
    /**
     * Expected urls are this id with a query appended, such as food + "?article&open&idx=6".
     */
    private String food;

    @Before
    public void setUp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        main = TestMain.start();
        // The engine's state is cast to MSDictEngine to reach its dictionary list, and index 0 is
        // the dictionary the tests search by default.
        food = ((MSDictEngine) MSDictEngine2.getInstance(main).state).loadDictionaryList()[0].id;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(String text) throws InterruptedException {
        // The box is found by a numeric id, so it must match the id the search view's layout gives
        // its text field.
        EditText box = main.getSearchView().findViewById(2131297167);
        box.setText(text);
        // Setting the text goes through the box's watchers as typing would. The wait then blocks
        // until the engine answers, and only after that do the assertions read the adapter.
        TestMain.idleUntilAnswered(main);
    }

    @Test
    public void typingAPrefixPositionsTheWordListAnEmptyQueryLeavesItAndAWildcardFiltersIt() throws Exception {
        // A prefix positions the list instead of filtering it. All words stay listed and the
        // selection moves to the first match, here melon for "me".
        type("me");
        assertTrue(main.getCurrentFragment() instanceof SearchResultsFragment);
        SearchResultsAdapter adapter = SearchResultsView.sharedAdapter;
        assertEquals("melon", adapter.getItem(adapter.selection));
        SearchResultsFragment results = (SearchResultsFragment) main.getCurrentFragment();
        // The list view's own selected row must match the adapter's selection, so the list is
        // scrolled to the match too.
        assertEquals(adapter.selection, results.resultsView.resultsList.getSelectedItemPosition());

        // "ch" finds Cherry despite its capital letter, so prefix matching ignores case.
        type("ch");
        assertEquals("Cherry", adapter.getItem(adapter.selection));
        assertEquals(adapter.selection, results.resultsView.resultsList.getSelectedItemPosition());
        // An empty query keeps the last selection and lists all twelve words of food.txt.
        type("");
        assertEquals("Cherry", adapter.getItem(adapter.selection));
        assertEquals(12, adapter.getCount());
        // "?" stands for one letter and "*" for any run of letters, so "?e*" keeps words whose
        // second letter is e: lemon, melon and pear. The wait lasts until progress reaches 12, the
        // number of words.
        type("?e*");
        TestMain.idleUntil(() -> adapter.filter.progress == 12);
        List<Object> matches = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            matches.add(adapter.getItem(i));
        }
        assertEquals(Arrays.asList("lemon", "melon", "pear"), matches);
    }

    @Test
    public void aTappedWordOpensItsEntry() throws Exception {
        type("gr");
        SearchResultsFragment results = (SearchResultsFragment) main.getCurrentFragment();
        SearchResultsAdapter adapter = SearchResultsView.sharedAdapter;
        // Clicking the selection, grape for "gr", opens entry 6 counting from 0 in food.txt's
        // order (apple 0, bread 1, up to grape 6), which matches idx=6 in the url.
        results.resultsView.resultsList.performItemClick(null, adapter.selection, adapter.getItemId(adapter.selection));
        ArticleFragment page = TestMain.articlePage(main);
        assertEquals(food + "?article&open&idx=6", page.presenter.currentUrl);
        assertEquals("grape", page.presenter.query);
        assertTrue(page.articleView.getText(), page.articleView.getText().contains("grows in bunches"));

        // Back: the list again, with its search box.
        main.onBackPressed();
        // Idling runs the fragment change the back press posts before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof SearchResultsFragment);
        assertEquals(View.VISIBLE, main.getSearchView().getVisibility());
    }

    /** A row drawn while its index page is still on its way fills in once the page arrives. */
    @Test
    public void everyRowOfAFreshListFillsIn() throws Exception {
        // "ap" selects apple, the first word, so the rows laid out begin at the start of the
        // dictionary.
        type("ap");
        ListView list = ((SearchResultsFragment) main.getCurrentFragment()).resultsView.resultsList;
        // This first layout creates rows before their index pages have arrived. The wait below
        // lasts until the reader reports 5 and 10 present.
        layOut(list);
        DictionaryReader reader = ((MSDictEngine) MSDictEngine2.getInstance(main).state).dictionary;
        TestMain.idleUntil(() -> reader.isPresent(5) && reader.isPresent(10));
        // After the second layout, rows first drawn without data must show their words, and all
        // twelve fit the 1920-pixel height.
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("apple", "bread", "Cherry", "date", "egg", "fig", "grape", "honey", "lemon", "melon",
                "Olive", "pear"), rows);
    }

    /**
     * An exact measure and layout make the list create its child rows even though it is not
     * attached to a drawn window.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The drawer's dictionary choice while the list shows: the list follows once the new one has opened. */
    @Test
    public void switchingDictionaryWithTheListShowingListsTheNewOnesWords() throws Exception {
        // No Food word starts with "or". The list stays open while the drawer switches
        // dictionaries, and assertListed then expects orange under the Colours id.
        type("or");
        TestMain.tapDrawerRow(main, "Dictionary");
        TestMain.tapDialogRow("Colours");
        // Colours is second in the engine's list, and its id begins the urls listed for it.
        String colours = ((MSDictEngine) MSDictEngine2.getInstance(main).state).loadDictionaryList()[1].id;
        TestMain.assertListed(main, colours, "orange");
    }

    @Test
    public void backOnTheHomeScreenTheSearchBoxIsEmpty() throws Exception {
        type("gr");
        SearchResultsAdapter adapter = SearchResultsView.sharedAdapter;
        ((SearchResultsFragment) main.getCurrentFragment()).resultsView.resultsList.performItemClick(null, adapter.selection, adapter.getItemId(adapter.selection));
        TestMain.articlePage(main);
        // Pops every back-stack entry, idling after each so the pop has finished before the count
        // is read again.
        while (main.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            main.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The same numeric id used in type.
        EditText box = main.getSearchView().findViewById(2131297167);
        assertEquals("", box.getText().toString());
        // Back home, the box is cleared and has given up focus.
        assertFalse(box.hasFocus());
    }

    @Test
    public void aSubmittedWordShowsItsVariantsPage() throws Exception {
        // A query ending in a newline is answered as a submission, opening the variants page for
        // pear instead of the word list.
        main.getSearchView().setQuery("pear\n", false);
        ArticleFragment page = TestMain.articlePage(main);
        assertEquals(food + "?article&variants&txt=pear", page.presenter.currentUrl);
        // The one variant there is: its entry.
        assertEquals("pear\nA sweet fruit, narrow at the stalk end.\n", page.articleView.getText());
    }

    @Test
    public void articleActivityForwardsSearchesToTheMainScreen() throws Exception {
        // A search intent sent to ArticleActivity must make it finish at once and start
        // MainActivity with the search.
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ol");
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, search).create().get();
        assertTrue(article.isFinishing());
        Intent forwarded = shadowOf(article).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forwarded.getComponent().getClassName());
        // The forwarded intent is handed to the running main screen through onNewIntent.
        main.onNewIntent(forwarded);
        TestMain.idleUntilAnswered(main);
        SearchResultsAdapter adapter = SearchResultsView.sharedAdapter;
        assertTrue(main.getCurrentFragment() instanceof SearchResultsFragment);
        assertEquals("ol", main.getSearchView().getQuery().toString());
        // "ol" selects Olive, entry 10 counting from 0, which matches idx=10 in the provider's
        // suggestion below.
        assertEquals("Olive", adapter.getItem(adapter.selection));

        // A word that is not there: the page ArticleSearchCallback.onMessage builds.
        Intent lookup = new Intent("com.fenlerel.msdict.intent.action.DICTIONARY_SEARCH",
                Uri.parse(food + "?variants&txt=zebra"));
        // zebra is in neither dictionary, so the forwarded lookup ends on an error page.
        article = Robolectric.buildActivity(ArticleActivity.class, lookup).create().get();
        main.onNewIntent(shadowOf(article).getNextStartedActivity());
        ArticleFragment page = TestMain.articlePage(main);
        assertTrue(page.presenter.showingError);
        // The expected text is the string resource with %s replaced by the searched word.
        assertEquals(main.getString(2131887011).replace("%s", "zebra"), page.articleView.getText());
    }

    @Test
    public void theProviderSuggestsTheWordsOfAPrefix() throws Exception {
        // The suggestion uri is the standard suggest path followed by the prefix "o".
        Uri uri = Uri.parse("content://" + main.getPackageName() + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/o");
        // The query runs on another thread so the test can keep idling the main looper until the
        // future completes.
        ExecutorService system = Executors.newSingleThreadExecutor();
        Future<Cursor> answer = system.submit(() -> main.getContentResolver().query(uri, null, null, null, null));
        TestMain.idleUntil(answer::isDone);
        system.shutdown();
        Cursor cursor = answer.get();
        List<String> words = new ArrayList<>();
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            words.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)) + " "
                    + cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA)));
        }
        String colours = ((MSDictEngine) MSDictEngine2.getInstance(main).state).loadDictionaryList()[1].id;
        // Suggestions span both dictionaries: olive from Food at idx 10 and orange from Colours at
        // idx 2. Each row's intent data is its dictionary id plus idx, and olive is lower case
        // here although the list shows Olive.
        assertEquals(Arrays.asList("olive " + food + "?idx=10", "orange " + colours + "?idx=2"), words);

        // The provider asked Colours last, then gave the engine back to the user's own: a word typed in
        // the app's search box, or in the system's, is searched in Food. A suggestion picked shows its
        // article in its own dictionary.
        type("ol");
        // After the provider's queries, both the app's own search and a system search must still
        // list the Food word.
        TestMain.assertListed(main, food, "Olive");
        main.onNewIntent(forwarded(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "ol")));
        TestMain.assertListed(main, food, "Olive");
        // A suggestion carries its own dictionary id, so picking orange opens it in Colours even
        // though Food is the open dictionary.
        main.onNewIntent(forwarded(new Intent("com.fenlerel.msdict.intent.action.DICTIONARY_SEARCH", Uri.parse(colours + "?idx=2"))));
        ArticleFragment page = TestMain.articlePage(main);
        assertEquals(colours + "?idx=2", page.presenter.currentUrl);
        assertTrue(page.articleView.getText(), page.articleView.getText().startsWith("orange\nThe colour between red and yellow."));
    }

    /** What the system's search sends to the app: its searchable activity passes it on. */
    private Intent forwarded(Intent intent) {
        // setClass sends the intent to ArticleActivity, and the helper returns the intent that
        // activity starts for MainActivity.
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent.setClass(main, ArticleActivity.class)).create().get();
        return shadowOf(article).getNextStartedActivity();
    }
}
