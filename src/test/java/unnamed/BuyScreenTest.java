package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fenlerel.msdict.viewer.AppStarter;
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

import java.util.Map;

/**
 * The buy screen from the app's start: once the trial has run out, an unpaid user gets it on the
 * main screen with its buy button (the store, the billing service stand-in, has the product), and
 * closing it, or closing the store's sheet unpaid, ends the activity. A purchase (set by the test)
 * keeps it away. Remote config can have a subscription offer shown in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyScreenTest {
    private DictionaryServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        BaseApplication.dictApp = (BaseApplication) RuntimeEnvironment.getApplication();
        app = RuntimeEnvironment.getApplication();
        server = TestDictionaries.start(app);
        AppHelper.billingManager.purchases = null;
        RegistrationInfo.instance = null;
        int longAgo = AppHelper.currentDayNumber() - 1000;
        WotdDataFetcher.getPrefs(app).edit().putInt("FIRST_DAY", longAgo).putInt("INSTALL_DAY", longAgo).commit();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, EulaActivity.class.getName());
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, launch).setup().get();
        eula.acceptCheckBox.setChecked(true);
        eula.continueButton.performClick();
        // The first start loads the dictionary; the expired trial is found on the next start.
        MainActivity first = Robolectric.buildActivity(MainActivity.class, shadowOf(eula).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 600 && ((MSDictEngine) MSDictEngine2.getInstance(app).state).getCurrentDictName() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        first.finish();
    }

    @After
    public void tearDown() throws Exception {
        AppStarter.remoteConfig(Map.of());
        AppHelper.billingManager.purchases = null;
        server.stop();
    }

    @Test
    public void anExpiredTrialShowsTheBuyScreenToAnUnpaidUserOnlyAndItsCloseEndsTheApp() throws InterruptedException {
        MainActivity main = startMain();
        BuyScreenFragment2 buy = (BuyScreenFragment2) main.findFragment("de");
        // It loads its products from the store, then shows its buy button.
        TestMain.idleUntil(() -> buy.buyButton.getVisibility() == View.VISIBLE);
        buy.getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        // Paid (set here, by the test): no buy screen on the next start.
        AppHelper.billingManager.purchases = new java.util.ArrayList<>(java.util.List.of(new com.fenlerel.libs.msbase.billing.PurchaseFlavored()));
        assertNull(startMain().findFragment("de"));
    }

    @Test
    public void itsBuyButtonOpensTheStoresSheetAndClosingItUnpaidEndsTheApp() throws InterruptedException {
        MainActivity main = startMain();
        BuyScreenFragment2 buy = (BuyScreenFragment2) main.findFragment("de");
        TestMain.idleUntil(() -> buy.buyButton.getVisibility() == View.VISIBLE);
        buy.buyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findFragment("de"));
        assertFalse(main.isFinishing());

        TestMain.closeStoreSheet(main);
        assertTrue(main.isFinishing());
        assertFalse(ShadowToast.showedToast(main.getString(2131886157)));
    }

    @Test
    public void remoteConfigCanPickASubscriptionOfferWhoseCloseOffersTheOtherPlans() throws Exception {
        AppStarter.remoteConfig(Map.of("inapp_type_new", "subscription", "subscription_option", 1));
        MainActivity main = startMain();
        ((Subscription6Dialog) main.findFragment("qz1")).closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findFragment("kz1") instanceof SubscriptionDialog);
    }

    private MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
