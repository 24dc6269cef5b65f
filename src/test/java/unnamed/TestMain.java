package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.ProxyBillingActivity;
import com.fenlerel.msdict.viewer.EulaActivity;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.views.SearchResultsView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import billingservice.BillingService;

import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does (the licence accepted on the launcher screen, then the main
 * screen) and waits, on the main looper, for what the engine does against the dictionary server
 * stand-in (TestDictionaries, started before).
 */
public final class TestMain {
    private TestMain() {
    }

    /** A fresh process's start: the id store that the first opened dictionary sets is not there yet. */
    public static MainActivity start() throws InterruptedException {
        EncryptedIdStore.instance = null;
        EncryptedIdStore.pendingCallbacks.clear();
        MainActivity main = launch();
        idleUntil(((MSDictEngine) MSDictEngine2.getInstance(main).state)::isLoaded);
        return main;
    }

    /** The launcher intent to the licence screen, the agreement accepted, then the main screen it starts. */
    public static MainActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), EulaActivity.class.getName());
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, launch).setup().get();
        eula.acceptCheckBox.setChecked(true);
        eula.continueButton.performClick();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(eula).getNextStartedActivity()).setup().get();
    }

    /** Opens the settings screen from the drawer. */
    public static SettingsFragment openSettings(MainActivity main) {
        tapDrawerRow(main, main.getString(R.string.drawer_item_501));
        return (SettingsFragment) main.getCurrentFragment();
    }

    /** Taps the row of this preference in the screen's list, as the user does. */
    public static void tapPreference(BasePreferenceFragment screen, String key) {
        ListView list = screen.listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer row that shows this title. */
    public static void tapDrawerRow(MainActivity main, String title) {
        ListView drawer = main.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            TextView row = drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.title);
            if (row != null && title.contentEquals(row.getText())) {
                drawer.performItemClick(row, i, drawer.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No drawer row shows " + title);
    }

    /** Taps the row that shows this title in the list dialog on screen. */
    public static void tapDialogRow(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                ListView list = ((AlertDialog) dialog).getListView();
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                        list.performItemClick(null, i, i);
                        shadowOf(Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("No dialog row shows " + title);
    }

    /**
     * What the host does after a buy: it opens the billing library's screen that the app started,
     * which opens the store's sheet (returned); the user closes the sheet without paying.
     */
    public static Intent closeStoreSheet(Activity buyer) {
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, shadowOf(buyer).getNextStartedActivity()).setup().get();
        Intent sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ShadowActivity.IntentSenderRequest request = shadowOf(proxy).getLastIntentSenderRequest();
        shadowOf(proxy).callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, BillingService.closedSheet());
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    /** Runs the main looper, with short sleeps while blocks arrive from the server, until done. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Until the engine has answered every queued request. */
    public static void idleUntilAnswered(MainActivity main) throws InterruptedException {
        MSDictEngine2 engine2 = MSDictEngine2.getInstance(main);
        idleUntil(() -> engine2.cacheHelper == null && engine2.listenerTail == null);
    }

    /** Waits until the search word list shows the dictionary's words at the word. */
    public static void assertListed(MainActivity main, String dictionary, String word) throws InterruptedException {
        SearchResultsAdapter list = SearchResultsView.sharedAdapter;
        for (int i = 0; i < 750 && !(dictionary.equals(list.getDictionaryName()) && word.equals(list.getItem(list.selection))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(main.getCurrentFragment() instanceof SearchResultsFragment);
        assertEquals(dictionary, list.getDictionaryName());
        assertEquals(word, list.getItem(list.selection));
    }

    /**
     * Scrolls the word list on screen to its end and back, as a user browsing it, until its index
     * pages are on the device, then picks another dictionary in the drawer.
     */
    public static void browseListThenSwitchTo(MainActivity main, String dictionary) throws InterruptedException {
        ListView list = ((SearchResultsFragment) main.getCurrentFragment()).resultsView.resultsList;
        DictionaryReader reader = ((MSDictEngine) MSDictEngine2.getInstance(main).state).dictionary;
        list.setSelection(list.getCount() - 1);
        idleUntil(() -> reader.isPresent(list.getCount() - 1));
        list.setSelection(0);
        idleUntil(() -> reader.isPresent(0));
        tapDrawerRow(main, "Dictionary");
        tapDialogRow(dictionary);
        idleUntilAnswered(main);
    }

    /**
     * Goes back until the main screen's search box shows, types the word into it, taps its row in
     * the list and returns its article's page.
     */
    public static ArticleFragment openWord(MainActivity main, String word) throws InterruptedException {
        EditText box = main.getSearchView().findViewById(2131297167);
        for (int i = 0; i < 5 && !box.isShown(); i++) {
            main.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(box.isShown());
        box.setText(word);
        SearchResultsAdapter list = SearchResultsView.sharedAdapter;
        idleUntil(() -> main.getCurrentFragment() instanceof SearchResultsFragment && word.equalsIgnoreCase(String.valueOf(list.getItem(list.selection))));
        ((SearchResultsFragment) main.getCurrentFragment()).resultsView.resultsList
                .performItemClick(null, list.selection, list.getItemId(list.selection));
        return articlePage(main);
    }

    /** Waits until the article screen shows in the content frame and returns its page on screen. */
    public static ArticleFragment articlePage(MainActivity main) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        idleUntil(() -> main.getCurrentFragment() instanceof ArticlePagerFragment
                && ((ArticlePagerFragment) main.getCurrentFragment()).pagerAdapter != null
                && ((ArticlePagerFragment) main.getCurrentFragment()).pagerAdapter.currentFragment != null);
        idleUntilAnswered(main);
        return (ArticleFragment) ((ArticlePagerFragment) main.getCurrentFragment()).pagerAdapter.currentFragment;
    }
}
