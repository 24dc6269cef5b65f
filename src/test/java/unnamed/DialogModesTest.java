/*
 * Checks the screens that MainActivity shows by mode, each met from a fresh start against a
 * dictionary server set up per test. AppStarter.startMain starts the app; on the first start the
 * agreement appears as an AlertDialog and its positive button accepts it, and later starts can
 * show other screens, read through main.findFragment by tag. Remote config and purchases are
 * static, so tearDown clears both, and a value a test sets cannot reach the next test. Search,
 * offline and audio cases drive the search box, ConnectivityManager and HomeFragment's sound
 * button directly and read main.currentDialog or the latest dialog.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.Purchase;
import com.fenlerel.msdict.viewer.AppStarter;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;
import com.fenlerel.msdict.viewer.views.SearchResultsView;

import dictserver.DictionaryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The screens MainActivity.handleDialogAction shows by mode, as a user meets them: the startup
 * screen once the agreement is accepted (on a later start, another app's offer), the pop-up over an article (not over the first one ever
 * opened), the answer to a search submitted offline, and the download offered to a paid user
 * offline by the word of the day's sound.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogModesTest {
    /**
     * Started before each test and stopped in tearDown.
     */
    private DictionaryServer server;

    @Before
    public void setUp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Cleared after every test, because remote config and purchases outlive the activity.
        AppStarter.remoteConfig(Map.of());
        AppHelper.billingManager.purchases = null;
        server.stop();
    }

    @Test
    public void afterTheAgreementTheStartupScreenIsTheRemoveAdsOfferWhenRemoteConfigAsksForIt() throws Exception {
        // Set before the first start, so the startup screen can read it.
        AppStarter.remoteConfig(Map.of("on_start_remove_ads_enabled", true, "dicts_with_remove_ads", "all"));
        // The first start shows the agreement; the latest dialog is that AlertDialog, and its
        // positive button accepts it.
        AppStarter.startMain();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // On the next start the "de" fragment's "comes-from" argument names where the buy screen
        // came from.
        MainActivity main = AppStarter.startMain().get();
        assertEquals("Remove_Ads", main.findFragment("de").getArguments().getString("comes-from"));
    }

    @Test
    public void onAStartAfterTheStartupBuyScreenWasClosedAnotherAppIsOfferedWhoseInstallOpensItsStorePage() throws Exception {
        // No remote config here, so the default startup path applies.
        AppStarter.startMain();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The second start shows BuyScreenFragment2 under "de"; back on its dialog closes it.
        MainActivity main = AppStarter.startMain().get();
        ((BuyScreenFragment2) main.findFragment("de")).getDialog().onBackPressed();
        // Runs the dismissal before the next start.
        shadowOf(Looper.getMainLooper()).idle();

        // The third start shows the "ab1" fragment, whose view holds the promo title and install
        // button.
        main = AppStarter.startMain().get();
        View offer = main.findFragment("ab1").getView();
        assertEquals(main.getString(R.string.office_app_name), ((TextView) offer.findViewById(R.id.promo_app_title)).getText().toString());
        offer.findViewById(R.id.promo_app_install).performClick();
        // Only the prefix is checked; more query parameters may follow the "&".
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details?id=com.fenlerel.office&"));
    }

    @Test
    public void theSecondArticleBringsTheBuyScreenInPlaceOfTheInterstitialNoneLoaded() throws Exception {
        // The search box is found by its numeric view id; two letters bring up the results list.
        MainActivity main = AppStarter.startMain().get();
        ((EditText) main.getSearchView().findViewById(2131297167)).setText("gr");
        // Waits for the results before any row is tapped.
        TestMain.idleUntilAnswered(main);
        // Offset 0 taps the selected word; the first article opens with no "de" fragment.
        tapWord(main, 0);
        assertNull(main.findFragment("de"));
        // Back returns to the results list for the next tap.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Offset 1 taps the next word; this second article brings the "de" fragment with
        // "Article_Popup".
        tapWord(main, 1);
        assertEquals("Article_Popup", main.findFragment("de").getArguments().getString("comes-from"));
    }

    @Test
    public void offlineASubmittedWordIsAnsweredThatThereIsNoConnection() throws Exception {
        MainActivity main = AppStarter.startMain().get();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The submit flag is false; the test relies on the trailing newline to count as the
        // submit.
        main.getSearchView().setQuery("pear\n", false);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the AlertDialog, and android.R.id.message holds its text.
        AlertDialog noConnection = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(noConnection.isShowing());
        assertEquals(main.getString(R.string.network_error),
                ((TextView) noConnection.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aPaidUserOfflineTappingTheWordOfTheDaysSoundIsOfferedTheDownloadUntilAskedNotTo() throws Exception {
        // Both days are set 1000 days back.
        int longAgo = AppHelper.currentDayNumber() - 1000;
        WotdDataFetcher.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putInt("FIRST_DAY", longAgo).putInt("INSTALL_DAY", longAgo).commit();
        // Paid (set here, by the test).
        AppHelper.billingManager.purchases = new ArrayList<>(List.of(new Purchase("{\"productId\":\"premium\",\"purchaseState\":1}", "")));
        // Started after the prefs and the purchase are in place, so the start reads them.
        MainActivity main = AppStarter.startMain().get();
        // Offline only after the start, so the start itself runs with a network.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The home screen on show; its audioButton plays the word of the day's sound.
        HomeFragment home = (HomeFragment) main.getCurrentFragment();
        home.audioButton.performClick();
        // The prompt is kept in main.currentDialog.
        Dialog prompt = main.currentDialog;
        assertTrue(prompt.isShowing());
        ((CheckBox) prompt.findViewById(R.id.suppress_download_prompt)).setChecked(true);
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dismissal so the choice is stored before the next tap.
        shadowOf(Looper.getMainLooper()).idle();

        // With the checkbox ticked and the prompt declined, a second tap leaves currentDialog
        // null.
        home.audioButton.performClick();
        assertNull(main.currentDialog);
    }

    /** Taps the word at offset from the one the list shows selected. */
    private static void tapWord(MainActivity main, int offset) {
        // The results fragment is the current fragment once the search has been answered.
        SearchResultsFragment results = (SearchResultsFragment) main.getCurrentFragment();
        // The adapter is a static field shared by every SearchResultsView, and its selection is an
        // adapter position.
        int position = SearchResultsView.sharedAdapter.selection + offset;
        // A null row view is enough for performItemClick here; position and id select the word.
        results.resultsView.resultsList.performItemClick(null, position, SearchResultsView.sharedAdapter.getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
