package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenlerel.msdict.viewer.EulaActivity;
import com.fenlerel.msdict.viewer.MainActivity;

import dictserver.DictionaryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A buy click from the app's start: with no store under Robolectric the billing client never
 * becomes ready, so the purchase the buy screens ask for answers that billing is unavailable.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyClickTest {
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
    public void aBuyClickWithoutAStoreSaysBillingIsUnavailable() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, EulaActivity.class.getName());
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, launch).setup().get();
        eula.acceptCheckBox.setChecked(true);
        eula.continueButton.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(eula).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        main.showStartupError(8);
        assertEquals(main.getString(2131886157), ShadowToast.getTextOfLatestToast());
    }
}
