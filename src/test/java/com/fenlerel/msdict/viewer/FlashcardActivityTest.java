package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;


import dictserver.DictionaryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import unnamed.AppPrefs;
import unnamed.RandomDeck;
import unnamed.RecentWordsStore;
import unnamed.ScoreDialog;
import unnamed.TestDictionaries;
import unnamed.TestMain;
import unnamed.TreeNode;

/**
 * Flashcards from the app: a favourites folder (the favourites' menu), the recent words and random
 * entries (the drawer's row), each with its card's back drawn, to its score.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlashcardActivityTest {
    private DictionaryServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppPrefs.bookmarkRoot = null;
        RecentWordsStore.instance = null;
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        main = TestMain.start();
        TestMain.idleUntilAnswered(main);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the word's row under the search box, then goes home; returns the url the recent list keeps for it. */
    private String lookUp(String word) throws InterruptedException {
        TestMain.openWord(main, word);
        // Back to the home screen, past the results.
        main.onBackPressed();
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return RecentWordsStore.getInstance(main).getItem(0).url;
    }

    /** The pixels of the view on the drawn screen of a phone that differ from its background. */
    private static int ink(FlashcardActivity cards, View view) {
        View root = cards.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int count = 0;
        for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
                count += bitmap.getPixel(x, y) != bitmap.getPixel(at[0], at[1]) ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Runs the deck the tapped row started with the toolbar's menu: flips card 1 (whose back must
     * be drawn and say firstBack) and answers right, flips card 2 and answers wrong, then scores.
     */
    private ScoreDialog play(String deck, String firstBack) throws InterruptedException {
        FlashcardActivity cards = Robolectric.buildActivity(FlashcardActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(deck, cards.getTitle().toString());
        TestMain.idleUntil(() -> cards.mArticle.document != null);
        Menu menu = ((Toolbar) cards.findViewById(R.id.toolbar)).getMenu();
        for (int id : new int[] {R.id.answer_1, R.id.answer_2}) {
            assertTrue(menu.performIdentifierAction(R.id.menu_flip, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(View.VISIBLE, cards.mArticle.getVisibility());
            if (firstBack != null) {
                assertTrue(cards.mArticle.getText(), cards.mArticle.getText().contains(firstBack));
                assertTrue(ink(cards, cards.mArticle) > 500);
                firstBack = null;
            }
            cards.findViewById(id).performClick();
            menu.performIdentifierAction(R.id.menu_next, 0);
            TestMain.idleUntilAnswered(main);
        }
        menu.performIdentifierAction(R.id.menu_flip_odd, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ScoreDialog score = (ScoreDialog) cards.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, score.getArguments().getInt("CORRECT"));
        assertEquals(1, score.getArguments().getInt("INCORRECT"));
        return score;
    }

    @Test
    public void aFavouritesFolderAndTheRecentWordsRunToTheirScore() throws Exception {
        String apple = lookUp("apple");
        String date = lookUp("date");
        // A folder of the two words as the favourites keep them.
        TreeNode fruit = new TreeNode("Fruit", "Fruit", null, 0);
        AppPrefs.getBookmarkRoot(main).insertChild(0, fruit);
        fruit.addNode("date", null, date);
        fruit.addNode("apple", null, apple);

        TestMain.tapDrawerRow(main, main.getString(R.string.drawer_item_202));
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_settings, 0));
        TestMain.tapDialogRow("Fruit");
        assertEquals(2, play("Fruit", "A round fruit").getArguments().getInt("QUESTIONS"));

        TestMain.tapDrawerRow(main, main.getString(R.string.drawer_item_402));
        TestMain.tapDialogRow(main.getString(R.string.drawer_item_201));
        assertEquals(2, play(main.getString(R.string.drawer_item_201), "The sweet fruit of a palm").getArguments().getInt("QUESTIONS"));
    }

    @Test
    public void withNoFavouritesOrRecentWordsTheDictionaryDeckIsRandom() throws Exception {
        TestMain.tapDrawerRow(main, main.getString(R.string.drawer_item_402));
        TestMain.tapDialogRow(main.getString(R.string.drawer_home));
        FlashcardActivity cards = Robolectric.buildActivity(FlashcardActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(cards.mStudyDeck instanceof RandomDeck);
        TestMain.idleUntil(() -> cards.mArticle.document != null);
        // The card's front shows the word the engine found.
        String front = cards.mHeader.getText().toString();
        assertTrue(front, front.length() > 0 && !front.contains("%"));
        assertEquals(20, ((RandomDeck) cards.mStudyDeck).indices.length);
    }
}
