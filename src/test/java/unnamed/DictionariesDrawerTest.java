/*
 * Runs the drawer's dictionary items from the app's start against a per-test dictionary server,
 * with the first search answered before each test. One test picks the second dictionary through
 * the drawer's "Dictionary" row and a dialog row, waits until the engine reports it as current,
 * then searches it and opens an article. The other opens the "Contents" tree, taps a folder by its
 * text, then one of its entries, and checks the article. tapRow finds a row by the text its view
 * shows rather than by position.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.views.SearchResultsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import dictserver.DictionaryServer;

/**
 * The drawer's dictionary items at the app's start: the second dictionary (colours.txt) chosen, and
 * the contents tree (colours-contents.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class DictionariesDrawerTest {
    /**
     * Started for each test and stopped in tearDown.
     */
    private DictionaryServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Cleared so the recent words store starts from scratch, and item 0 in the test is this
        // test's word.
        RecentWordsStore.instance = null;
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        main = TestMain.start();
        // Waits for the first search answer so the drawer taps meet a settled screen.
        TestMain.idleUntilAnswered(main);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theChosenDictionaryIsSearchedAndItsArticlesShow() throws Exception {
        TestMain.tapDrawerRow(main, "Dictionary");
        TestMain.tapDialogRow("Colours");
        // Index 1 is the second dictionary in the list; its id is what getCurrentDictName reports
        // once it is chosen.
        String colours = ((MSDictEngine) MSDictEngine2.getInstance(main).state).loadDictionaryList()[1].id;
        TestMain.idleUntil(() -> colours.equals(((MSDictEngine) MSDictEngine2.getInstance(main).state).getCurrentDictName()));

        ((EditText) main.getSearchView().findViewById(2131297167)).setText("gre");
        // The search box is found by numeric id; "gre" should bring "Green" to the selection.
        TestMain.idleUntilAnswered(main);
        SearchResultsAdapter adapter = SearchResultsView.sharedAdapter;
        assertEquals("Green", adapter.getItem(adapter.selection));
        ((SearchResultsFragment) main.getCurrentFragment()).resultsView.resultsList
                .performItemClick(null, adapter.selection, adapter.getItemId(adapter.selection));
        // articlePage waits for the article page and returns it.
        ArticleFragment page = TestMain.articlePage(main);
        assertTrue(page.articleView.getText(), page.articleView.getText().contains("The colour of grass."));
        // The stored url starts with the dictionary id followed by "?", so it names the dictionary
        // chosen.
        assertTrue(RecentWordsStore.getInstance(main).getItem(0).url.startsWith(colours + "?"));
    }

    @Test
    public void aContentsFolderOpensAndItsEntryShowsItsArticle() throws Exception {
        // Reset before the tap, so the wait below sees this load and not a flag left over from an
        // earlier one.
        DictionaryListFragment.dictionariesLoaded = false;
        TestMain.tapDrawerRow(main, "Contents");
        TestMain.idleUntil(() -> DictionaryListFragment.dictionariesLoaded);
        TestMain.idleUntilAnswered(main);
        ListView list = ((DictionaryListFragment) main.getCurrentFragment()).listView;
        // The top level of the contents tree has three rows.
        assertEquals(3, list.getAdapter().getCount());
        tapRow(list, "Cool");
        // The folder counts as open once the list's adapter is an ItemListAdapter; the fragment
        // may briefly be null during the change.
        TestMain.idleUntil(() -> main.getCurrentFragment() != null
                && ((DictionaryListFragment) main.getCurrentFragment()).listView.getAdapter() instanceof ItemListAdapter);
        list = ((DictionaryListFragment) main.getCurrentFragment()).listView;
        // The "Cool" folder holds two entries.
        assertEquals(2, list.getAdapter().getCount());
        tapRow(list, "Green");
        ArticleFragment page = TestMain.articlePage(main);
        assertTrue(page.articleView.getText(), page.articleView.getText().contains("The colour of grass."));
    }

    /** Taps the list's row that shows this text. */
    private static void tapRow(ListView list, String text) {
        // getView with a null convert view builds a fresh row for each position, so rows off
        // screen are searched too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches text that contains the given text, ignoring case, so the
            // first row that holds it is tapped.
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        // Reached only when no row holds the text.
        throw new AssertionError("No row shows " + text);
    }
}
