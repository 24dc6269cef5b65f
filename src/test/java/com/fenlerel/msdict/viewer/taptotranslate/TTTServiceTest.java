/*
 * Drives tap to translate from end to end, with a dictionary server started for each test and the
 * main screen already open. The first test turns the feature on through the settings and builds
 * the service from the intent the switch sent. It then copies a padded word and follows the bubble
 * activity's tap back into the main screen. The second test starts the floating overlay directly
 * and follows its tap through the clipboard action. Both end in assertFound, which requires the
 * word to be listed in the first dictionary the engine loads.
 */
package com.fenlerel.msdict.viewer.taptotranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.TTTCircleActivity;
import com.fenlerel.msdict.viewer.TTTSettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;


import dictserver.DictionaryServer;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.TestDictionaries;
import unnamed.TestMain;

@RunWith(RobolectricTestRunner.class)
public class TTTServiceTest {
    private DictionaryServer server;
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestDictionaries.start(app);
        // The app runs with the user's dictionary open when a word is copied elsewhere.
        main = TestMain.start();
        // Clears the activities and services queued while the app started, so each later
        // getNextStarted call returns only what the test's own steps started.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        // Stops the server this test started, so the next setUp can start a fresh one.
        server.stop();
    }

    @Test
    public void aCopiedWordShowsTheBubbleAndATapShowsItInItsDictionary() throws Exception {
        // Allowed to draw over other apps, the user turns tap to translate on in its settings.
        ShadowSettings.setCanDrawOverlays(true);
        TestMain.tapPreference(TestMain.openSettings(main), "ttt_translate_group");
        TestMain.tapPreference((TTTSettingsFragment) main.getCurrentFragment(), "ttt_translate_switch");
        // The switch, not the test, starts the service, so its intent is taken from the
        // application. Building the service from that same intent makes startCommand see the
        // action asserted here.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.fenlerel.msdict.intent.action.TTT_START", start.getAction());
        // startCommand(0, 1) passes no flags and start id 1, and the service is then expected in
        // the foreground with notification id 6.
        TTTService service = Robolectric.buildService(TTTService.class, start).create().startCommand(0, 1).get();
        assertEquals(6, shadowOf(service).getLastForegroundNotificationId());

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", " apple "));
        Intent bubble = shadowOf(app).getNextStartedActivity();
        assertEquals(TTTCircleActivity.class.getName(), bubble.getComponent().getClassName());
        // The clip was " apple " with spaces around it, and the extra holds "apple", so the text
        // reaches the bubble trimmed.
        assertEquals("apple", bubble.getStringExtra("ttt-text"));

        TTTCircleActivity circle = Robolectric.buildActivity(TTTCircleActivity.class, bubble).setup().get();
        circle.circleImage.performClick();
        // The tap finishes the bubble, and the activity it started is handed to the main screen by
        // hand, because Robolectric only records started activities and does not launch them.
        assertTrue(circle.isFinishing());
        main.onNewIntent(shadowOf(app).getNextStartedActivity());
        assertFound("apple");
    }

    /** From Android 10 the bubble floats over other apps; its tap reads the clipboard in the main screen. */
    @Test
    public void theFloatingBubbleLooksUpTheCopiedWordFromTheMainScreen() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        TTTService service = Robolectric.buildService(TTTService.class,
                new Intent("com.fenlerel.msdict.intent.action.TTT_SHOW")).create().startCommand(0, 1).get();
        assertTrue(service.overlayView != null);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "bread"));
        // Drops whatever was started while the service was built, so the next started activity is
        // the one the overlay's tap sends.
        shadowOf(app).clearNextStartedActivities();

        service.overlayView.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fenlerel.msdict.intent.action.ACTION_TTT_CLIPBOARD", open.getAction());
        main.onNewIntent(open);
        // Handling the clipboard action makes the main screen start one more activity, which is
        // fed back to it the same way before the word can be listed.
        main.onNewIntent(shadowOf(main).getNextStartedActivity());
        assertFound("bread");
    }

    /**
     * The streamed dictionaries can't be probed: the word is searched in the user's own (Food), though
     * the probe left Colours open.
     */
    private void assertFound(String word) throws InterruptedException {
        // Casts the shared engine's state to MSDictEngine and takes entry 0 of its dictionary
        // list, whose id is the dictionary the word must be listed in.
        TestMain.assertListed(main, ((MSDictEngine) MSDictEngine2.getInstance(app).state).loadDictionaryList()[0].id, word);
    }
}
