package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenlerel.msdict.viewer.AppStarter;
import com.fenlerel.msdict.viewer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import dictserver.DictionaryServer;

/**
 * The home screen's rate card opens the rate dialog: a low rating leads to feedback, a high one to
 * the store, after which the card no longer offers it.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogFragmentTest {
    private DictionaryServer server;

    @Before
    public void setUp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theRateCardOpensTheDialogWhoseButtonsLeadToFeedbackOrTheStore() throws Exception {
        AppStarter.remoteConfig(Map.of("home_rate_enabled", true, "show_rate_for_users", "all",
                "rate_dialog_enabled", true));
        MainActivity main = AppStarter.startMain().get();
        HomeFragment home = (HomeFragment) main.getCurrentFragment();
        assertEquals(View.VISIBLE, home.rateCard.getVisibility());

        home.rateCard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RateDialogFragment rate = (RateDialogFragment) main.findFragment("RateDialogFragment");
        assertNotNull(rate);
        assertTrue(PreferencesUtil.getPreferences(main).getBoolean("rate_show_once", false));

        // Feedback: the feedback dialog takes its place.
        rate.feedbackButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rate.isAdded());
        assertNotNull(main.findFragment("Feedback Dialog Fragment"));

        // "I love it": the store page of this app, and the dialog is not offered again.
        home.rateCard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rate = (RateDialogFragment) main.findFragment("RateDialogFragment");
        rate.rateButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        assertFalse(rate.isAdded());

        // The next start: the home screen offers the rating no more.
        home = (HomeFragment) AppStarter.startMain().get().getCurrentFragment();
        assertEquals(View.GONE, home.rateCard.getVisibility());
    }
}
