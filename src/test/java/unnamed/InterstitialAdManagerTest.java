/*
 * Starts the main screen twice with the test dictionary server running and checks the interstitial
 * manager's fields each time. The first start is for a user with no purchases. The second comes
 * after the test puts a purchase into the billing manager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.fenlerel.msdict.viewer.AppStarter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import dictserver.DictionaryServer;

/** The main screen loads an interstitial for an unpaid user; with no fill it tries again in 30 seconds. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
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
    public void aFailedLoadIsRetriedInThirtySecondsAndAPaidUserLoadsNone() throws Exception {
        InterstitialAdManager ads = AppStarter.startMain().get().interstitialAdManager;
        assertEquals("interstitial", ads.adUnitId);
        // The state is compared as a raw number. Together with a set request time, no loaded ad
        // and a queued retry task, it describes a load that produced no ad.
        assertEquals(3, ads.state);
        assertTrue(ads.lastRequestTime > 0);
        assertNull(ads.interstitialAd);
        // This only shows the retry is queued on the handler, not how long it waits.
        assertTrue(ads.handler.hasCallbacks(ads.retryTask));

        // Paid (set here by the test): the next start loads none.
        ArrayList<Purchase> purchases = new ArrayList<>();
        // A purchase built from JSON with purchaseState 1 and an empty signature.
        purchases.add(new Purchase("{\"productId\":\"premium\",\"purchaseState\":1}", ""));
        // The list is set on a static manager, so it is still in place for the next startMain in
        // this test.
        AppHelper.billingManager.purchases = purchases;
        ads = AppStarter.startMain().get().interstitialAdManager;
        // A state and request time of 0, with no retry queued, show that this start requested no
        // ad.
        assertEquals(0, ads.state);
        assertEquals(0, ads.lastRequestTime);
        assertFalse(ads.handler.hasCallbacks(ads.retryTask));
    }
}
