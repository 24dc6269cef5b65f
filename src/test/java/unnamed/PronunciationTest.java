/*
 * Checks the article's audio button: hidden for a word missing from the audio server's list or in
 * a dictionary without one, shown for a word that has sound. Pressing the button must write
 * audible samples to an AudioTrack. A listener registered on ShadowAudioTrack before the activity
 * starts copies every written buffer into a byte stream, and teardown removes it and stops the
 * server. reported() looks through the shown dialogs for an invalid-packet error, so playback is
 * also checked to raise none.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;

import dictserver.DictionaryServer;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;

/** The article's audio button: shown for a word with sound, which it plays. */
@RunWith(RobolectricTestRunner.class)
public class PronunciationTest {
    private DictionaryServer server;
    private MainActivity main;
    /**
     * Collects every buffer written to any AudioTrack while the listener is registered.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener output =
            (track, data, format) -> played.write(data, 0, data.length);

    @Before
    public void startApp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        // The listener is registered on the shadow class rather than one track, so it must be
        // added before the activity starts and removed in stop.
        ShadowAudioTrack.addAudioDataListener(output);
        main = TestMain.start();
    }

    @After
    public void stop() {
        ShadowAudioTrack.removeAudioDataListener(output);
        server.stop();
    }

    /** Chooses the Colours dictionary in the drawer, opens the word from the search box and returns its pager. */
    private ArticlePagerFragment openInColours(String word) throws InterruptedException {
        TestMain.tapDrawerRow(main, "Dictionary");
        TestMain.tapDialogRow("Colours");
        MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(main).state;
        // Choosing Colours in the dialog does not switch at once. This waits until the current
        // dictionary is the second list entry before the word is opened.
        TestMain.idleUntil(() -> engine.loadDictionaryList()[1].id.equals(engine.getCurrentDictName()));
        TestMain.openWord(main, word);
        return (ArticlePagerFragment) main.getCurrentFragment();
    }

    private boolean reported() {
        String message = main.getString(R.string.err_srv_invalid_packet);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only an AlertDialog that is still showing, with exactly this message, counts.
            // String.valueOf turns a null message into "null", which never matches.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAudioButtonShowsOnlyForWordsWithSoundAndPlaysTheWord() throws Exception {
        // pear, submitted in the search box, is not in the audio server's word list (food-audio.txt).
        main.getSearchView().setQuery("pear\n", false);
        TestMain.articlePage(main);
        assertEquals(View.GONE, ((ArticlePagerFragment) main.getCurrentFragment()).audioButton.getVisibility());

        // apple, tapped in the word list that back returns to, is.
        main.onBackPressed();
        // Lets the back navigation finish so the current fragment is the search results.
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchResultsFragment) main.getCurrentFragment()).resultsView.resultsList.performItemClick(null, 0, 0);
        assertEquals("apple", TestMain.articlePage(main).presenter.query);
        ArticlePagerFragment pager = (ArticlePagerFragment) main.getCurrentFragment();
        assertEquals(View.VISIBLE, pager.audioButton.getVisibility());
        pager.audioButton.performClick();
        // Waits for the answer to the button press before the played bytes are counted.
        TestMain.idleUntilAnswered(main);
        // espeak-ng's "apple", 16-bit samples at 16 kHz: a few tenths of a second of sound.
        assertTrue("bytes played: " + played.size(), played.size() > 2 * 16000 / 10);
        byte[] samples = played.toByteArray();
        int loudest = 0;
        // Rebuilds each little-endian 16-bit sample. The low byte is masked to 0..255 and the high
        // byte shifted up, then the cast keeps the sign. For example, bytes 0x18, 0xFC give -1000,
        // and its absolute value 1000.
        for (int i = 0; i + 1 < samples.length; i += 2) {
            loudest = Math.max(loudest, Math.abs((short) (samples[i] & 255 | samples[i + 1] << 8)));
        }
        // A peak above 1000 shows the bytes carry sound and not silence.
        assertTrue("loudest sample " + loudest, loudest > 1000);
        // Playback must not have raised the invalid-packet error.
        assertTrue(!reported());
    }

    @Test
    public void aDictionaryWithoutAnAudioServerShowsNoAudioButton() throws Exception {
        assertEquals(View.GONE, openInColours("blue").audioButton.getVisibility());
    }
}
