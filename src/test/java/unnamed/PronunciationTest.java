package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.fenlerel.msdict.viewer.EulaActivity;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;

import dictserver.DictionaryServer;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;

/** The article's audio button: a word with sound is played, a word without reports it. */
@RunWith(RobolectricTestRunner.class)
public class PronunciationTest {
    private DictionaryServer server;
    private MainActivity main;
    private String dictionary;
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener output =
            (track, data, format) -> played.write(data, 0, data.length);

    @Before
    public void startApp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        dictionary = ((MSDictEngine) MSDictEngine2.getInstance(RuntimeEnvironment.getApplication()).state)
                .loadDictionaryList()[0].id;
        ShadowAudioTrack.addAudioDataListener(output);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), EulaActivity.class.getName());
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, launch).setup().get();
        eula.acceptCheckBox.setChecked(true);
        eula.continueButton.performClick();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(eula).getNextStartedActivity()).setup().get();
    }

    @After
    public void stop() {
        ShadowAudioTrack.removeAudioDataListener(output);
        server.stop();
    }

    /** Runs the main looper until the engine has no request left (blocks and sound come from the server). */
    private void idle() throws InterruptedException {
        MSDictEngine2 engine = MSDictEngine2.getInstance(main);
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (engine.cacheHelper == null && engine.listenerTail == null && i > 5) {
                return;
            }
            Thread.sleep(10);
        }
    }

    private ArticlePagerFragment open(String word) throws InterruptedException {
        main.openArticle(null, dictionary + "?open&txt=" + word);
        idle();
        return (ArticlePagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void theAudioButtonPlaysTheWordAndAWordWithoutSoundIsReported() throws Exception {
        ArticlePagerFragment pager = open("apple");
        pager.audioButton.performClick();
        idle();
        // espeak-ng's "apple", 16-bit samples at 16 kHz: a few tenths of a second of sound.
        assertTrue("bytes played: " + played.size(), played.size() > 2 * 16000 / 10);
        byte[] samples = played.toByteArray();
        int loudest = 0;
        for (int i = 0; i + 1 < samples.length; i += 2) {
            loudest = Math.max(loudest, Math.abs((short) (samples[i] & 255 | samples[i + 1] << 8)));
        }
        assertTrue("loudest sample " + loudest, loudest > 1000);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        played.reset();
        pager = open("pear");
        pager.audioButton.performClick();
        idle();
        assertEquals(0, played.size());
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(report);
        assertEquals(main.getString(R.string.err_srv_invalid_packet), shadowOf(report).getMessage());
    }
}
