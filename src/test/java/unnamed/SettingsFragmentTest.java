package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.View;

import com.fenlerel.msdict.notifications.Notificator;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;
import com.fenlerel.msdict.viewer.views.ThemesListPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dictserver.DictionaryServer;

/** The settings screen from the drawer: a changed theme, word-of-the-day or share switch takes effect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private DictionaryServer server;
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestDictionaries.start(app);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chosenThemeIsStoredAndAppliedToTheMainScreen() {
        SettingsFragment settings = TestMain.openSettings(main);
        ThemesListPreference theme = (ThemesListPreference) settings.findPreference("theme");
        ThemesListPreference.dispatchSelection(theme, "red");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("red", PreferenceManager.getDefaultSharedPreferences(app).getString("theme", null));

        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        assertEquals(R.style.RedTheme, (int) shadowOf(again).callGetThemeResId());
    }

    @Test
    public void shareSwitchOffMovesSharingFromTheButtonToTheMenu() throws Exception {
        SwitchPreference share = (SwitchPreference) TestMain.openSettings(main).findPreference("circle_share");
        assertTrue(share.getOnPreferenceChangeListener().onPreferenceChange(share, false));
        share.setChecked(false);

        main.openArticle(null, ((MSDictEngine) MSDictEngine2.getInstance(app).state).loadDictionaryList()[0].id + "?open&txt=apple");
        TestMain.articlePage(main);
        main.invalidateOptionsMenu(); // as the menu's opening prepares it again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.shareButton).getVisibility());
        assertNotNull(main.toolbar.getMenu().findItem(R.id.menu_share_article));
    }

    @Test
    public void wordOfTheDaySwitchOffStopsTheNotification() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SwitchPreference wordDay = (SwitchPreference) TestMain.openSettings(main).findPreference("word_day");
        assertTrue(wordDay.isChecked());
        assertTrue(wordDay.getOnPreferenceChangeListener().onPreferenceChange(wordDay, false));
        wordDay.setChecked(false);

        new Notificator().showWordOfTheDay(app);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(1));
    }
}
