/*
 * Waits for the word of the day to load on the home card, then checks the card's heading, word and
 * definition. The word is checked against the word the engine holds at the index in the card's
 * URL, and the definition against that word's line in the food dictionary file. It then checks
 * that tapping the word and tapping drawer item 301 each open the article screen at the card's
 * URL. Waiting uses a local loop that runs the main looper between short sleeps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.text.Html;

import com.fenlerel.msdict.viewer.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dictserver.DictionaryServer;

/** The word of the day on the home card and on its own screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayCardTest {
    private DictionaryServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        main = TestMain.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls at most 600 times with 25 ms sleeps, about 15 s, then asserts the condition so that a
     * timeout fails the test.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void homeCardShowsTheWordOfTheDayAndOpensIt() throws Exception {
        HomeFragment home = (HomeFragment) main.getCurrentFragment();
        waitFor(() -> home.wotdWord.getText().length() > 0 && home.wotdDefinition.getText().length() > 0);
        // The card links to the food dictionary's article that is opened by index.
        assertTrue(home.wotdUrl.contains("food?article&open&idx="));
        // The card: its heading, and the word the url names with that word's entry in the dictionary's source.
        assertEquals(main.getString(R.string.word_of_the_day), home.wotdTitle.getText().toString());
        assertTrue(home.wotdTitle.isShown() && home.wotdWord.isShown() && home.wotdDefinition.isShown());
        // Parses the URL's query with SearchOptions to get its index, then asks the engine for the
        // word at that index.
        String word = MSDictEngine2.getInstance(main).getWordAt(SearchOptions.parse(Uri.parse(home.wotdUrl).getQuery()).index);
        assertEquals(word, home.wotdWord.getText().toString());
        // Each file line is the word, a tab, then its HTML entry, so the text after the tab is
        // that word's entry.
        String entry = Files.readAllLines(Paths.get("stubs/dictserver/food.txt")).stream()
                .filter(line -> line.startsWith(word + "\t")).findFirst().get().substring(word.length() + 1);
        // Compares the entry as Html renders it with the shown definition, with both sides
        // trimmed.
        assertEquals(Html.fromHtml(entry).toString().trim(), home.wotdDefinition.getText().toString().trim());

        home.wotdWord.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArticleFragment2 screen = (ArticleFragment2) main.getCurrentFragment();
        // The article screen must reach the same URL that the card links to.
        waitFor(() -> home.wotdUrl.equals(screen.presenter.currentUrl));
    }

    @Test
    public void drawerItemOpensTheWordOfTheDayScreen() throws Exception {
        HomeFragment home = (HomeFragment) main.getCurrentFragment();
        // Waits for the URL first, so the comparison below never calls equals on null.
        waitFor(() -> home.wotdUrl != null);
        TestMain.tapDrawerRow(main, main.getString(R.string.drawer_item_301));
        ArticleFragment2 screen = (ArticleFragment2) main.getCurrentFragment();
        waitFor(() -> home.wotdUrl.equals(screen.presenter.currentUrl));
    }
}
