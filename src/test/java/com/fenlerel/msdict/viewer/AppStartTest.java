package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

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

import dictserver.DictionaryServer;
import unnamed.ArticleFragment;
import unnamed.ArticlePagerFragment;
import unnamed.HomeFragment;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.TestDictionaries;

/**
 * Starts the app as Android does: the manifest's application, then the launcher intent to the
 * licence screen, which leads to the main screen once the agreement is accepted. Screenshots of
 * both screens, and of a word's article opened from the main screen, go to target/screenshots (the
 * README's start command runs this test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private DictionaryServer server;
    private String dictionary;

    @Test
    public void firstStartShowsTheAgreementAcceptingItOpensTheHomeScreenAndAWordOpensItsArticle() throws Exception {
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeFragment);
        screenshot(main.getWindow().getDecorView(), "main.png");

        // Opening a word shows its article.
        main.openArticle(null, dictionary + "?open&txt=apple");
        for (int i = 0; i < 500 && (i < 5 || MSDictEngine2.getInstance(main).cacheHelper != null); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        ArticlePagerFragment pager = (ArticlePagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        String text = ((ArticleFragment) pager.pagerAdapter.currentFragment).articleView.getText();
        assertTrue(text, text.contains("A round fruit of a tree of the rose family."));
        screenshot(main.getWindow().getDecorView(), "article.png");
    }

    @Before
    public void startDictionaryServer() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        dictionary = ((MSDictEngine) MSDictEngine2.getInstance(RuntimeEnvironment.getApplication()).state)
                .loadDictionaryList()[0].id;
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
