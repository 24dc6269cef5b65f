/*
 * Enters a redeem code in the settings screen's dialog and sends it to a local voucher server,
 * which refuses it. The app's voucher URL is set to that server before each test and removed
 * afterwards. The test then waits for the failure toast and checks that the id store is not
 * enabled.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;

import com.fenlerel.msdict.viewer.MainActivity;

import dictserver.DictionaryServer;
import voucherserver.VoucherServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A redeem code from the settings screen, from the app's start: the voucher service (its stand-in
 * knows no code) refuses a wrong one, the app says so with its message and stays unregistered.
 */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {
    private DictionaryServer server;
    private VoucherServer vouchers;

    @Before
    public void setUp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        vouchers = new VoucherServer();
        // Port 0 lets the server pick a free port, and the voucher URL property points the app at
        // that port.
        ConfigUtils.PROPERTIES.setProperty("voucher_url", "http://127.0.0.1:" + vouchers.start(0) + "/voucher_verify.php");
    }

    @After
    public void tearDown() {
        // Removes the URL before stopping the server so later tests don't send requests to a
        // closed port.
        ConfigUtils.PROPERTIES.remove("voucher_url");
        vouchers.stop();
        server.stop();
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        MainActivity main = TestMain.start();
        Preference redeem = TestMain.openSettings(main).findPreference("redeem_code");
        redeem.getOnPreferenceClickListener().onPreferenceClick(redeem);
        // Runs the looper so the dialog fragment opened by the click is added and can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        RedeemDialog dialog = (RedeemDialog) main.findFragment("redeem");
        dialog.inputField.setText("1234567890123");
        dialog.confirmButton.performClick();
        TestMain.idleUntil(() -> ShadowToast.showedToast("Activation failed."));
        // A refused code must leave the id store not enabled.
        assertFalse(EncryptedIdStore.instance.isEnabled());
    }
}
