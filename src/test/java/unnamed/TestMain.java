package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import com.fenlerel.msdict.viewer.EulaActivity;
import com.fenlerel.msdict.viewer.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        tapDrawerRow(main, 501);
        return (SettingsFragment) main.getCurrentFragment();
    }

    /** Taps the drawer's row of this item id, as the user does in the open drawer. */
    public static void tapDrawerRow(MainActivity main, int itemId) {
        ListView list = main.drawerList;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == itemId) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, itemId);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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
