/*
 * Tests the app's answer to the ENUMERATE_DICTS ordered broadcast. The test sends the broadcast
 * with a final receiver of its own, which reads the result extras that the app's receivers left.
 * It then checks the dictionary names, ids and packages and the component of the preview service.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import unnamed.MSDictEngine2;

/** Another app asks which dictionaries this one has, with an ordered broadcast. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryEnumerationHandlerTest {

    @Test
    public void theBroadcastIsAnsweredWithTheDictionariesAndThePreviewService() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the engine singleton so the app's receiver builds the engine afresh rather than
        // reuse one from an earlier test.
        MSDictEngine2.instance = null;
        Bundle[] answer = new Bundle[1];
        BroadcastReceiver last = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getResultExtras(true) gives the bundle built up along the ordered broadcast, or
                // an empty one if none was set.
                answer[0] = getResultExtras(true);
            }
        };
        app.sendOrderedBroadcast(new Intent("com.fenlerel.msdict.intent.action.ENUMERATE_DICTS"), null, last,
                null, Activity.RESULT_OK, null, null);
        // Idling delivers the broadcast to the app's receivers in order, with this final receiver
        // last.
        shadowOf(Looper.getMainLooper()).idle();

        String label = app.getString(R.string.app_name);
        // Each name is the app label followed by the dictionary's name in brackets, in the
        // engine's order: Food first, then Colours.
        assertEquals(Arrays.asList(label + " (Food)", label + " (Colours)"),
                answer[0].getStringArrayList("com.fenlerel.msdict.intent.extra.DICT_NAMES"));
        assertEquals(2, answer[0].getStringArrayList("com.fenlerel.msdict.intent.extra.DICT_IDS").size());
        assertEquals(Arrays.asList(app.getPackageName(), app.getPackageName()),
                answer[0].getStringArrayList("com.fenlerel.msdict.intent.extra.DICT_PACKAGES"));
        assertEquals(new ComponentName(app, ArticlePreviewService.class),
                answer[0].getParcelable(app.getPackageName() + ".preview-service"));
    }
}
