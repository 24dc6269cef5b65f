package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenlerel.msdict.viewer.AppStarter;
import com.fenlerel.msdict.viewer.MainActivity;

import dictserver.DictionaryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The drawer's Upgrade opens the buy screen (here the subscription offer, as remote config picks
 * it). With no store under Robolectric the billing client answers unavailable: each showing in a
 * run tells so, and so does a tap on its buy button. Under the default one-time offer the buy
 * screen is BuyScreenFragment, whose buy button asks the store too and whose close closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyClickTest {
    private DictionaryServer server;

    @Before
    public void setUp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        AppStarter.remoteConfig(Map.of());
        server.stop();
    }

    @Test
    public void upgradeInTheDrawerOpensTheBuyScreenWhichSaysEachTimeThatBillingIsUnavailable() throws Exception {
        AppStarter.remoteConfig(Map.of("inapp_type_new", "subscription", "subscription_option", 4));
        MainActivity main = TestMain.start();
        String unavailable = main.getString(2131886157);
        for (int showing = 0; showing < 2; showing++) {
            ShadowToast.reset();
            TestMain.tapDrawerRow(main, main.getString(R.string.drawer_upgrade));
            SubscriptionDialog offer = (SubscriptionDialog) main.findFragment("kz1");
            TestMain.idleUntil(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(unavailable, ShadowToast.getTextOfLatestToast());

            offer.buyButton.performClick();
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
            offer.closeButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void underTheOneTimeOfferUpgradesBuyButtonAsksTheStoreAndItsCloseClosesIt() throws Exception {
        MainActivity main = TestMain.start();
        String unavailable = main.getString(2131886157);
        TestMain.tapDrawerRow(main, main.getString(R.string.drawer_upgrade));
        BuyScreenFragment buy = (BuyScreenFragment) main.findFragment("de");
        TestMain.idleUntil(() -> ShadowToast.showedToast(unavailable));
        ShadowToast.reset();
        buy.buyButton.performClick();
        assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
        buy.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findFragment("de"));
    }
}
