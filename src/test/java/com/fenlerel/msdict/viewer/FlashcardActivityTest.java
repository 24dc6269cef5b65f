package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import dictserver.DictionaryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import unnamed.AppPrefs;
import unnamed.FavoritesFragmentTest;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.RandomDeck;
import unnamed.RecentWordEntry;
import unnamed.RecentWordsStore;
import unnamed.ScoreDialog;
import unnamed.TestDictionaries;
import unnamed.TreeNode;

/** Flashcards over a bookmark folder, the recent words and random entries, each to its score. */
@RunWith(RobolectricTestRunner.class)
public class FlashcardActivityTest {
    private DictionaryServer server;
    private MainActivity main;
    private String dict;

    @Before
    public void setUp() throws Exception {
        AppPrefs.bookmarkRoot = null;
        RecentWordsStore.instance = null;
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        main = FavoritesFragmentTest.startMain();
        MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(main).state;
        dict = engine.loadDictionaryList()[0].id;
        awaitEngine(engine::isLoaded);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void awaitEngine(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            FavoritesFragmentTest.idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs a deck: flips card 1 and answers right, flips card 2 and answers wrong, then scores. */
    private ScoreDialog play(int source) throws InterruptedException {
        Intent intent = new Intent(main, FlashcardActivity.class).putExtra("TITLE", "Deck").putExtra("SOURCE", source);
        FlashcardActivity cards = Robolectric.buildActivity(FlashcardActivity.class, intent).setup().get();
        awaitEngine(() -> cards.mArticle.document != null);
        for (int id : new int[] {R.id.answer_1, R.id.answer_2}) {
            cards.onOptionsItemSelected(new RoboMenuItem(R.id.menu_flip));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(View.VISIBLE, cards.mArticle.getVisibility());
            cards.findViewById(id).performClick();
            cards.onOptionsItemSelected(new RoboMenuItem(R.id.menu_next));
        }
        cards.onOptionsItemSelected(new RoboMenuItem(R.id.menu_flip_odd));
        FavoritesFragmentTest.idle();
        ScoreDialog score = (ScoreDialog) cards.getSupportFragmentManager().getFragments().get(0);
        assertEquals(1, score.getArguments().getInt("CORRECT"));
        assertEquals(1, score.getArguments().getInt("INCORRECT"));
        return score;
    }

    @Test
    public void folderRecentAndRandomDecksRunToTheirScore() throws Exception {
        TreeNode root = AppPrefs.getBookmarkRoot(main);
        TreeNode fruit = new TreeNode("Fruit", "Fruit", null, 0);
        root.insertChild(0, fruit);
        fruit.insertChild(0, new TreeNode("Sub", "Sub", null, 0));
        fruit.addNode("apple", null, dict + "?article&open&txt=apple");
        fruit.addNode("date", null, dict + "?article&open&txt=date");
        RecentWordsStore.getInstance(main).words.add(new RecentWordEntry("bread", null));
        RecentWordsStore.getInstance(main).words.add(new RecentWordEntry("egg", null));

        // Folder decks come first (here only Fruit: SOURCE 0), then the recent words.
        assertEquals(2, play(0).getArguments().getInt("QUESTIONS"));
        assertEquals(2, play(1).getArguments().getInt("QUESTIONS"));
        assertEquals(20, play(2).getArguments().getInt("QUESTIONS"));
    }

    @Test
    public void withNoBookmarksOrRecentWordsEveryDeckIsRandom() throws Exception {
        Intent intent = new Intent(main, FlashcardActivity.class).putExtra("TITLE", "Deck").putExtra("SOURCE", 0);
        FlashcardActivity cards = Robolectric.buildActivity(FlashcardActivity.class, intent).setup().get();
        assertTrue(cards.mStudyDeck instanceof RandomDeck);
        assertEquals(dict, ((RandomDeck) cards.mStudyDeck).dictName);
        awaitEngine(() -> cards.mArticle.document != null);
        // The card's front shows the word the engine found.
        String front = cards.mHeader.getText().toString();
        assertTrue(front, front.length() > 0 && !front.contains("%"));
    }
}
