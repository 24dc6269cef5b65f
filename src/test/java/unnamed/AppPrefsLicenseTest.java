/*
 * Follows the licence agreement through three entry points: the main screen's start, a search
 * intent sent to the article screen, and a launcher start of the licence screen. Accepting stores
 * show_license_agreement as false in the default preferences. The static startup flag of AppPrefs
 * is reset by hand to act like a new process. The last test resets the static EncryptedIdStore as
 * well, so its creation after acceptance can be waited on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenlerel.msdict.viewer.AppStarter;
import com.fenlerel.msdict.viewer.ArticleActivity;
import com.fenlerel.msdict.viewer.EulaActivity;
import com.fenlerel.msdict.viewer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dictserver.DictionaryServer;

/** The licence agreement (assets/LicenseAgreement.txt) shows at the first start until it is accepted. */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsLicenseTest {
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
    public void theAgreementShowsAtStartUntilAccepted() throws Exception {
        MainActivity main = AppStarter.startMain().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().startsWith("Licence agreement"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // The read defaults to true, so the check passes only if acceptance actually wrote false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("show_license_agreement", true));

        // At the next start (a new process) it is no longer due.
        AppPrefs.startupHandled = false;
        // With the startup flag cleared, showLicenseAgreement is asked as at a new start and must
        // answer false.
        assertFalse(AppPrefs.showLicenseAgreement(main));
    }

    @Test
    public void aSearchFromAnotherAppWaitsForTheLicence() throws Exception {
        Intent search = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "date")
                .setClassName(RuntimeEnvironment.getApplication(), ArticleActivity.class.getName());
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, search).setup().get();
        // The article screen does not run the search yet and starts the licence screen first.
        Intent next = shadowOf(article).getNextStartedActivity();
        assertEquals(EulaActivity.class.getName(), next.getComponent().getClassName());

        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, next).setup().get();
        eula.acceptCheckBox.setChecked(true);
        eula.continueButton.performClick();
        // The licence screen passes the search on to the main screen, which ends with the query in
        // its search view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(eula).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("date", main.searchView.getQuery().toString());
    }

    @Test
    public void noCodeIsAskedOnTheLicenceScreenOnceAccepted() throws Exception {
        // Resets the static store and its waiting callbacks, so the wait below sees an instance
        // made by this test's acceptance.
        EncryptedIdStore.instance = null;
        EncryptedIdStore.pendingCallbacks.clear();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), EulaActivity.class.getName());
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, launch).setup().get();
        eula.acceptCheckBox.setChecked(true);
        eula.continueButton.performClick();
        TestMain.idleUntil(() -> EncryptedIdStore.instance != null);
        // Once the store exists after acceptance, no RedeemDialog fragment has been added to the
        // licence screen.
        assertNull(eula.getSupportFragmentManager().findFragmentByTag("RedeemDialog"));

        // The next launch goes on to the main screen.
        EulaActivity again = Robolectric.buildActivity(EulaActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("RedeemDialog"));
        // The second launch shows no redeem dialog either and starts the main screen straight
        // away.
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
