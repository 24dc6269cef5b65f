/*
 * Looks words up through the search box and checks the recent-words list on the home card and on
 * its list screen. Each lookup goes through TestMain.openWord, so a word joins the list only once
 * its article page is shown. Both screens are reached through drawer rows and read back as text.
 * The store is a static singleton that each test resets, so the list must start empty and later be
 * rebuilt from preferences. Deleting a row is checked only after its undo delay, and clearing is
 * checked only after the confirm button is pressed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import dictserver.DictionaryServer;

/**
 * The recent words, from the app's start against the dictionary server stand-in: each article
 * shown goes to the list, which the home card and the list screen (drawer item 201) show.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentWordsTest {
    private DictionaryServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Clears the singleton store so words looked up in an earlier test of this sandbox don't
        // show here.
        RecentWordsStore.instance = null;
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        // Starts the app only after the server, because start waits for the engine to load its
        // dictionaries from the server's port.
        main = TestMain.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void lookUp(String word) throws InterruptedException {
        TestMain.openWord(main, word);
    }

    /**
     * Goes home through drawer item 100 and returns the text of each view in the recent-words
     * container, in container order.
     */
    private List<String> card() {
        TestMain.tapDrawerRow(main, main.getString(R.string.drawer_item_100));
        HomeFragment home = (HomeFragment) main.getCurrentFragment();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < home.recentWordsContainer.getChildCount(); i++) {
            words.add(((TextView) home.recentWordsContainer.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /**
     * The RecyclerView creates no row views until it is measured and laid out, so it gets a
     * phone-sized frame here before rows() counts its children.
     */
    private RecyclerView showList() {
        TestMain.tapDrawerRow(main, main.getString(R.string.drawer_item_201));
        RecyclerView list = (RecyclerView) main.getCurrentFragment().getView();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Reads only the rows laid out at this moment, so the list must have been laid out again after
     * any change.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.FavoritesListRowText)).getText().toString());
        }
        return words;
    }

    @Test
    public void lookedUpWordsShowNewestFirstOnceOnTheCardAndInTheListAndSurviveARestart() throws Exception {
        lookUp("melon");
        lookUp("fig");
        // Looking up melon again moves it back to the front instead of adding a second row, so two
        // words remain, newest first.
        lookUp("melon");
        List<String> newestFirst = Arrays.asList("melon (Food)", "fig (Food)");
        // The card joins the words with ", " after each word but the last, so only "fig (Food)"
        // has no trailing separator.
        assertEquals(Arrays.asList("melon (Food), ", "fig (Food)"), card());
        assertEquals(newestFirst, rows(showList()));

        // A new process reads the list from its preferences.
        RecentWordsStore.instance = null;
        // Relaunches with a null store, so the rows that follow can only come from saved
        // preferences.
        main = TestMain.start();
        assertEquals(newestFirst, rows(showList()));
    }

    @Test
    public void aListedWordOpensItsArticle() throws Exception {
        lookUp("egg");
        lookUp("date");
        // Lookups of egg then date list date first, so child 1 is egg, and its article must open.
        showList().getChildAt(1).performClick();
        ArticleFragment page = TestMain.articlePage(main);
        assertEquals("egg", page.presenter.query);
        assertTrue(page.articleView.getText(), page.articleView.getText().contains("An oval object laid by a bird."));
    }

    @Test
    public void aListedWordGoesAfterItsUndoTimeAndTheListClears() throws Exception {
        lookUp("egg");
        lookUp("date");
        lookUp("apple");
        RecyclerView list = showList();
        list.getChildAt(0).findViewById(R.id.FavoritesListRowDeleteImageView).performClick();
        // Runs the main looper past the undo delay so the removed row is really dropped and not
        // just marked for undo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PendingRemovalAdapter.PENDING_REMOVAL_TIMEOUT));
        // Lays out again so that the children reflect the adapter after the removal of apple.
        list.layout(0, 0, 1080, 1920);
        assertEquals(Arrays.asList("date (Food)", "egg (Food)"), rows(list));

        shadowOf(main).clickMenuItem(R.id.menu_clear_recent);
        Dialog question = ShadowDialog.getLatestDialog();
        ((AlertDialog) question).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's positive button posted before reading the list.
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1080, 1920);
        assertEquals(Collections.emptyList(), rows(list));
        // Checks the store as well as the view, so an emptied screen over a still-filled store
        // would fail.
        assertTrue(RecentWordsStore.getInstance(main).words.isEmpty());
    }
}
