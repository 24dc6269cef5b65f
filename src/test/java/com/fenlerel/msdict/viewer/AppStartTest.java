package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dictserver.DictionaryServer;
import unnamed.HomeFragment;
import unnamed.TestDictionaries;
import unnamed.TestMain;

/**
 * Starts the app as Android does: the manifest's application, then the launcher intent to the
 * licence screen, which leads to the main screen once the agreement is accepted; a second start
 * passes it. Screenshots of both screens, and of a word's article opened from the main screen's
 * search box, go to target/screenshots (the README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private DictionaryServer server;

    @Test
    public void firstStartShowsTheAgreementAcceptingItOpensTheHomeScreenAWordOpensItsArticleAndASecondStartGoesPastIt() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), EulaActivity.class.getName());
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, launch).setup().get();
        assertFalse(eula.isFinishing());
        assertFalse(eula.continueButton.isEnabled());
        screenshot(eula.getWindow().getDecorView(), "eula.png");

        eula.acceptCheckBox.setChecked(true);
        eula.continueButton.performClick();
        Intent next = shadowOf(eula).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The home cards: today's word with its definition from the dictionary, no recent words yet.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        TestMain.idleUntil(() -> home.wotdDefinition.getText().length() > 0);
        assertEquals(definitions().get(home.wotdWord.getText().toString()), home.wotdDefinition.getText().toString().trim());
        assertEquals(Collections.singletonList("No recent words."), cardWords(home));
        screenshot(main.getWindow().getDecorView(), "main.png");

        // A word typed in the search box and tapped in the list shows its article.
        String text = TestMain.openWord(main, "apple").articleView.getText();
        assertTrue(text, text.contains("A round fruit of a tree of the rose family."));
        screenshot(main.getWindow().getDecorView(), "article.png");

        // A second launch goes past the licence screen to the home screen, which lists the word.
        EulaActivity again = Robolectric.buildActivity(EulaActivity.class, launch).setup().get();
        assertTrue(again.isFinishing());
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("apple (Food)"), cardWords((HomeFragment) main.getCurrentFragment()));
    }

    private static List<String> cardWords(HomeFragment home) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < home.recentWordsContainer.getChildCount(); i++) {
            words.add(((TextView) home.recentWordsContainer.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /** The articles of the dictionary the server serves first (word, tab, article per line). */
    private static Map<String, String> definitions() throws Exception {
        Map<String, String> articles = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get("stubs/dictserver/food.txt"))) {
            articles.put(line.split("\t")[0], line.split("\t")[1]);
        }
        return articles;
    }

    @Before
    public void startDictionaryServer() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopDictionaryServer() {
        server.stop();
    }

    private static void screenshot(View root, String name) throws Exception {
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
