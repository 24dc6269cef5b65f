/*
 * Checks the daily cap on opened words. Remote config turns the cap on, and words are then opened
 * from the search list, the Enter key and the recent-words list. Within the cap each open reaches
 * ArticlePagerFragment with no "word_counter" dialog, and the next open shows that dialog instead.
 * A dictionary server is started before each test and stopped after it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.fenlerel.msdict.viewer.AppStarter;
import com.fenlerel.msdict.viewer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Map;

import dictserver.DictionaryServer;

/** The daily word limit: words opened from the search list count, and none left shows the word-limit dialog. */
@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayDialogTest {
    private DictionaryServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server, which tearDown stops, so no state is carried into the
        // next test.
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUnpaidUserGetsTheDialogOnceTheDailyWordsAreUsedUp() throws Exception {
        // Both day limits are set to 2, so two words are allowed whichever of the two limits
        // applies.
        AppStarter.remoteConfig(Map.of("limit_words_use", true,
                "limit_words_before_change_day", 2L, "limit_words_after_change_day", 2L));
        ActivityController<MainActivity> controller = AppStarter.startMain();
        MainActivity main = controller.get();
        main.showSearch("", false);
        for (int i = 0; i < 2; i++) {
            main.searchFragment.onItemClick(null, null, i, i);
            // Runs the fragment transactions posted by the click, so the asserts below see the
            // resulting screen.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(main.findFragment("word_counter"));
            assertTrue(main.getCurrentFragment() instanceof ArticlePagerFragment);
        }
        // The article screen shows the limit to an unpaid user.
        assertEquals(View.VISIBLE, ((ArticlePagerFragment) main.getCurrentFragment()).premiumContainer.getVisibility());
        main.showSearch("", false);
        // Position 2 is the third word opened, one past the cap of 2, so the dialog appears in
        // place of the article.
        main.searchFragment.onItemClick(null, null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        WordOfTheDayDialog dialog = (WordOfTheDayDialog) main.findFragment("word_counter");
        assertNotNull(dialog);
        assertFalse(main.getCurrentFragment() instanceof ArticlePagerFragment);

        // Its unlock button leads to the buy screen and closes it (the screen is paused here, so the
        // buy screen goes no further than started).
        controller.pause();
        dialog.unlockButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        DialogFragment offer = (DialogFragment) main.findFragment("de");
        assertNotNull(offer);
        // The offer is dismissed and the activity resumed, so the next clicks run on a resumed
        // screen with no dialog on top.
        offer.dismissAllowingStateLoss();
        controller.resume();

        // A paid install (set here by the test) is not counted.
        ArrayList<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase("{\"productId\":\"premium\",\"purchaseState\":1}", ""));
        // The billing manager's purchase list is replaced directly, with no store flow involved.
        AppHelper.billingManager.purchases = purchases;
        main.showSearch("", false);
        // A fourth word, at position 3, now opens as an article even though the count is already
        // past the cap.
        main.searchFragment.onItemClick(null, null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof ArticlePagerFragment);
    }

    /** The Enter key and a recent word open articles too: past the limit they show the dialog. */
    @Test
    public void theLimitHoldsOnTheEnterKeyAndOnRecentWords() throws Exception {
        // A cap of 1, so the first word opened uses up the whole day.
        AppStarter.remoteConfig(Map.of("limit_words_use", true,
                "limit_words_before_change_day", 1L, "limit_words_after_change_day", 1L));
        MainActivity main = TestMain.start();
        // The trailing newline submits "pear" as the Enter key would, which spends the one allowed
        // word.
        main.getSearchView().setQuery("pear\n", false);
        TestMain.articlePage(main);
        TestMain.tapDrawerRow(main, main.getString(R.string.drawer_item_100));
        ((HomeFragment) main.getCurrentFragment()).recentWordsContainer.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click on the first recent-word row, the current fragment's view is the
        // recent-words list.
        RecyclerView recent = (RecyclerView) main.getCurrentFragment().getView();
        // Lays the list out by hand at 1080x1920, so getChildAt(0) returns a row that can be
        // clicked.
        recent.measure(1080, 1920);
        recent.layout(0, 0, 1080, 1920);
        recent.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findFragment("word_counter"));
        assertFalse(main.getCurrentFragment() instanceof ArticlePagerFragment);

        ((DialogFragment) main.findFragment("word_counter")).dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms that the dismissal has taken effect before the next open is tried.
        assertNull(main.findFragment("word_counter"));
        // Dismissing the dialog does not reset the count, so another Enter submission brings the
        // dialog back.
        main.getSearchView().setQuery("fig\n", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findFragment("word_counter"));
        assertFalse(main.getCurrentFragment() instanceof ArticlePagerFragment);
    }
}
