package com.fenlerel.libs.msbase.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.Purchase;
import com.fenlerel.msdict.viewer.AppStarter;
import com.fenlerel.msdict.viewer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import dictserver.DictionaryServer;
import unnamed.AppHelper;
import unnamed.BannerState;
import unnamed.TestDictionaries;

/** The main screen's ad banner: no ad is served, so an unpaid user sees its placeholder; a paid one sees no banner. */
@RunWith(RobolectricTestRunner.class)
public class SmartAdBannerTest {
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
    public void anUnpaidUserSeesThePlaceholderWhichOffersRemovingAdsAndAPaidUserNoBanner() throws Exception {
        ActivityController<MainActivity> controller = AppStarter.startMain();
        MainActivity main = controller.get();
        SmartAdBanner banner = (SmartAdBanner) main.adBanner;
        assertEquals(BannerState.Resumed, banner.getState());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, banner.placeholderView.getVisibility());
        assertEquals(View.GONE, banner.adView.getVisibility());

        // The next refresh, 30 seconds on, tries again and still shows the placeholder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, banner.placeholderView.getVisibility());

        // A click on it offers the buy screen (shown here while the screen is paused, so it goes no
        // further than started).
        controller.pause();
        banner.placeholderView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment offer = (DialogFragment) main.findFragment("de");
        assertNotNull(offer);
        offer.dismissAllowingStateLoss();
        shadowOf(Looper.getMainLooper()).idle();

        // Paid (set here by the test): the banner goes at the next resume.
        ArrayList<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase("{\"productId\":\"premium\",\"purchaseState\":1}", ""));
        AppHelper.billingManager.purchases = purchases;
        controller.resume();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(BannerState.Stopped, banner.getState());
        assertTrue(banner.placeholderView.getVisibility() != View.VISIBLE);
    }
}
