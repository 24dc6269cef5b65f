/*
 * Tests voice search in two parts. SpeechSearchActivity asks the system recognizer for speech,
 * receives the heard word through the recognizer's pending intent, and starts a search that
 * MainActivity shows in its search box. Separately, the main screen's voice button must pass the
 * open dictionary's language to the recognizer request, and that language must follow a dictionary
 * switch. Each test starts and stops its own dictionary server.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

import dictserver.DictionaryServer;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.TestDictionaries;
import unnamed.TestMain;

/** Voice search: the system recognizer hears a word and the main screen searches for it. */
@RunWith(RobolectricTestRunner.class)
public class SpeechSearchActivityTest {
    private DictionaryServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestDictionaries.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theRecognizedWordIsSearchedInTheMainScreen() throws Exception {
        // setup runs the activity up to resumed, by which point it must have asked for recognition
        // with startActivityForResult.
        SpeechSearchActivity speech = Robolectric.buildActivity(SpeechSearchActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(speech).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // Started without an intent, the activity's request carries the language "en".
        assertEquals("en", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // The recognizer answers through the pending intent, then returns to the activity.
        PendingIntent results = asked.intent.getParcelableExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT);
        // The result delivered next carries no data, so the word bread reaches the activity only
        // through this send.
        results.send(app, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList("bread"))));
        shadowOf(speech).receiveResult(asked.intent, Activity.RESULT_OK, null);
        // Once the result arrives, the activity finishes and leaves a search intent for the main
        // screen.
        assertTrue(speech.isFinishing());

        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, search).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh MainActivity built from that intent must show the word in its search box.
        assertEquals("bread", main.searchView.getQuery().toString());
    }

    @Test
    public void theVoiceButtonAsksForTheOpenDictionarysLanguage() throws Exception {
        // A speech recognizer is installed.
        ResolveInfo recognizer = new ResolveInfo();
        // With an activity registered for the recognize-speech action, the main screen must show
        // its voice button.
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech.recognizer";
        recognizer.activityInfo.name = "Recognizer";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);

        MainActivity main = TestMain.start();
        assertEquals(View.VISIBLE, main.searchView.mVoiceButton.getVisibility());
        main.searchView.mVoiceButton.performClick();
        Intent voice = shadowOf(app).getNextStartedActivity();
        SpeechSearchActivity speech = Robolectric.buildActivity(SpeechSearchActivity.class, voice).setup().get();
        // While the first dictionary is open, the request asks for British English, en-GB.
        assertEquals("en-GB", shadowOf(speech).getNextStartedActivityForResult().intent
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        // After the drawer's switch to Colours (read here as American English), the button asks for its language.
        ((MSDictEngine) MSDictEngine2.getInstance(app).state).loadDictionaryList()[1].lang = "en-US";
        // The lang set on the Colours entry must reach the next recognizer request once the drawer
        // has opened Colours.
        TestMain.tapDrawerRow(main, "Dictionary");
        TestMain.tapDialogRow("Colours");
        main.searchView.mVoiceButton.performClick();
        speech = Robolectric.buildActivity(SpeechSearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("en-US", shadowOf(speech).getNextStartedActivityForResult().intent
                .getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }
}
