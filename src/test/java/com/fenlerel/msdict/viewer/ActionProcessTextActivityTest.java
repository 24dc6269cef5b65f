package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import dictserver.DictionaryServer;
import unnamed.AppPrefs;
import unnamed.ArticleFragment;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.TestDictionaries;
import unnamed.TestMain;

/** Text selected in another app and sent with "look up" (PROCESS_TEXT). */
@RunWith(RobolectricTestRunner.class)
public class ActionProcessTextActivityTest {
    private DictionaryServer server;
    private Application app;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestDictionaries.start(app);
        // The user has accepted the licence agreement.
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class).setup().get();
        eula.acceptCheckBox.setChecked(true);
        eula.continueButton.performClick();
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A streamed dictionary is probed only once its index is on the device: a first look-up is
     * searched in the user's own (Food), though the probe left Colours open. Once the user has
     * scrolled Food's list and switched to Colours, a Food word shows its article in Food.
     */
    @Test
    public void aSelectedWordShowsInItsOwnDictionary() throws Exception {
        Intent search = lookUp("egg");
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertTrue(search.getBooleanExtra("com.fenlerel.msdict.preview.extra.LOOKUP_RETURN_TO_APP", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, search).setup().get();
        String food = ((MSDictEngine) MSDictEngine2.getInstance(app).state).loadDictionaryList()[0].id;
        TestMain.assertListed(main, food, "egg");
        TestMain.browseListThenSwitchTo(main, "Colours");
        search = lookUp("egg");
        assertEquals(food + "?article&variants&txt=egg", search.getDataString());
        ArticleFragment page = TestMain.articlePage(Robolectric.buildActivity(MainActivity.class, search).setup().get());
        assertTrue(page.presenter.currentUrl, page.presenter.currentUrl.startsWith(food + "?"));
        assertTrue(page.articleView.getText(), page.articleView.getText().startsWith("egg\nAn oval object laid by a bird."));
    }

    /** A word of both dictionaries, once both indexes are on the device, shows in the one the user has open. */
    @Test
    public void aWordOfBothDictionariesShowsInTheOneTheUserHasOpen() throws Exception {
        server.stop();
        Path wordLists = folder.getRoot().toPath();
        TestDictionaries.copyWordLists(wordLists);
        Files.write(wordLists.resolve("colours.txt"), "lemon\tA pale yellow.\n".getBytes(), StandardOpenOption.APPEND);
        server = TestDictionaries.start(app, wordLists);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, lookUp("lemon")).setup().get();
        TestMain.browseListThenSwitchTo(main, "Colours");
        TestMain.browseListThenSwitchTo(main, "Colours");
        String colours = ((MSDictEngine) MSDictEngine2.getInstance(app).state).loadDictionaryList()[1].id;
        Intent search = lookUp("lemon");
        assertEquals(colours + "?article&variants&txt=lemon", search.getDataString());
        ArticleFragment page = TestMain.articlePage(Robolectric.buildActivity(MainActivity.class, search).setup().get());
        assertTrue(page.articleView.getText(), page.articleView.getText().startsWith("lemon\nA pale yellow."));
    }

    /** The settings sync offers "look up" to other apps only while tap to translate is allowed. */
    @Test
    public void lookUpIsOfferedOnlyWhileAllowed() {
        Intent processText = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
        AppPrefs.getPrefs(app).edit().putBoolean("PREFS_KEY_ALLOWED", false).commit();
        MSDictApp.updateTttService(app);
        assertTrue(app.getPackageManager().queryIntentActivities(processText, 0).isEmpty());

        AppPrefs.getPrefs(app).edit().putBoolean("PREFS_KEY_ALLOWED", true).commit();
        MSDictApp.updateTttService(app);
        assertEquals(ActionProcessTextActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(processText, 0).get(0).activityInfo.name);
    }

    /** Sends the word as another app does and follows it through the licence screen to the main screen. */
    private Intent lookUp(String word) {
        Intent processText = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, word).setClass(app, ActionProcessTextActivity.class);
        ActionProcessTextActivity activity = Robolectric.buildActivity(ActionProcessTextActivity.class, processText).setup().get();
        assertTrue(activity.isFinishing());
        Intent toEula = shadowOf(app).getNextStartedActivity();
        assertEquals(EulaActivity.class.getName(), toEula.getComponent().getClassName());
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, toEula).setup().get();
        Intent toMain = shadowOf(eula).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        return toMain;
    }
}
