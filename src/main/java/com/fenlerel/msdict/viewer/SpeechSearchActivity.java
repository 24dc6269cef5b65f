/*
 * Starts voice recognition in the open dictionary's language and routes the recognized text to
 * MainActivity as a search. onCreate builds a speech-recognition intent, and buildRecognizerIntent
 * copies it and attaches the settings and a results PendingIntent. The activity finishes once the
 * recognizer returns, or at once if no recognizer is installed.
 */
package com.fenlerel.msdict.viewer;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;


public class SpeechSearchActivity extends FragmentActivity
{
    /**
     * Copies intent and adds the recognizer settings: the free-form model, no prompt, the given
     * language and a single best result. The recognizer sends its result by firing the one-shot
     * PendingIntent, which starts MainActivity with ACTION_SEARCH, and the empty bundle goes with
     * that launch as extras.
     */
    public final Intent buildRecognizerIntent(Intent intent, String dictDefaultLang)
    {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        mainActivityIntent.setAction(Intent.ACTION_SEARCH);

        // Mutable: the recognizer fills its results into this intent (an immutable one drops them).
        PendingIntent pending = PendingIntent.getActivity(this, 0, mainActivityIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);

        Bundle bundle = new Bundle();

        Intent clone = new Intent(intent);
        clone.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        clone.putExtra(RecognizerIntent.EXTRA_PROMPT, (String) null);
        clone.putExtra(RecognizerIntent.EXTRA_LANGUAGE, dictDefaultLang);
        clone.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        clone.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        clone.putExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT, pending);
        clone.putExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT_BUNDLE, bundle);
        return clone;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results travel through the PendingIntent, so this activity only closes, whatever
        // resultCode says.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The open dictionary's language, which the search box's voice button sends.
        String dictDefaultLang = getIntent().getStringExtra("language");
        if (dictDefaultLang == null)
            dictDefaultLang = "en";

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            startActivityForResult(buildRecognizerIntent(intent, dictDefaultLang), 0);
        }
        catch (ActivityNotFoundException e)
        {
            // Without a recognizer the activity closes instead of staying open and blank.
            Log.w("MSDICT", "Could not find voice search activity");
            finish();
        }
    }
}
