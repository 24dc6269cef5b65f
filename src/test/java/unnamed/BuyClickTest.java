package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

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
 * The drawer's Upgrade opens the buy screen (the one-time offer by default, the subscription offer
 * when remote config picks it) with the store's prices (the billing service stand-in's list). Buy
 * opens the store's sheet; the user closes it without paying and stays unpaid.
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
    public void upgradeShowsThePriceAndABuyClosedInTheStoreLeavesTheUserUnpaid() throws Exception {
        MainActivity main = TestMain.start();
        for (int showing = 0; showing < 2; showing++) {
            // Unpaid: the drawer still has Upgrade, and its buy screen shows the price again.
            TestMain.tapDrawerRow(main, main.getString(R.string.drawer_upgrade));
            BuyScreenFragment buy = (BuyScreenFragment) main.findFragment("de");
            TestMain.idleUntil(() -> buy.buyButton.getVisibility() == View.VISIBLE);
            assertEquals("£9.99", buy.priceView.getText().toString());

            buy.buyButton.performClick();
            assertEquals("premium", TestMain.closeStoreSheet(main).getStringExtra("productId"));
            assertTrue(AppHelper.billingManager.purchases.isEmpty());
            buy.closeButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(main.findFragment("de"));
        }
        assertFalse(ShadowToast.showedToast(main.getString(2131886157)));
    }

    @Test
    public void theSubscriptionOfferShowsTheYearlyPriceAndItsBuyOpensTheStoresSheetForIt() throws Exception {
        AppStarter.remoteConfig(Map.of("inapp_type_new", "subscription", "subscription_option", 4));
        MainActivity main = TestMain.start();
        TestMain.tapDrawerRow(main, main.getString(R.string.drawer_upgrade));
        SubscriptionDialog offer = (SubscriptionDialog) main.findFragment("kz1");
        TestMain.idleUntil(() -> offer.yearlyLabel.getText().toString().contains("£14.99"));

        offer.buyButton.performClick();
        assertEquals("premium_yearly", TestMain.closeStoreSheet(main).getStringExtra("productId"));
        assertTrue(AppHelper.billingManager.purchases.isEmpty());
    }
}
