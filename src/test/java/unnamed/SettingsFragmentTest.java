/*
 * Changes settings by tapping the settings screen's rows, as a user does, and then checks that the
 * app behaves differently afterwards. A chosen theme must be stored and applied on the next
 * launch. Turning off the share switch must hide the share button and put sharing in the toolbar
 * menu. Turning off the word-of-the-day switch must stop the daily job from posting a
 * notification. Each test starts the dictionary server and the app the way TestMain does, and
 * stops the server afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerel.msdict.notifications.NotificatorJobService;
import com.fenlerel.msdict.notifications.WordOfTheDayNotificationTest;
import com.fenlerel.msdict.viewer.EulaActivity;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import dictserver.DictionaryServer;

/** The settings screen from the drawer (past the licence screen): a tapped theme, word-of-the-day or share switch takes effect. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private DictionaryServer server;
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestDictionaries.start(app);
        main = TestMain.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chosenThemeIsStoredAndAppliedToTheMainScreen() throws Exception {
        TestMain.tapPreference(TestMain.openSettings(main), "theme");
        ListView themes = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Gets each row view from the dialog's adapter and clicks the one whose text is "red".
        for (int i = 0; i < themes.getAdapter().getCount(); i++) {
            TextView row = (TextView) themes.getAdapter().getView(i, null, themes);
            if (row.getText().toString().equals("red")) {
                row.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is kept in the default shared preferences under the key "theme".
        assertEquals("red", PreferenceManager.getDefaultSharedPreferences(app).getString("theme", null));

        // The next start, from the launcher past the accepted licence, shows the main screen in it.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, EulaActivity.class.getName());
        // The licence was accepted in setUp, so the licence screen goes straight on and starts the
        // main screen, whose intent is taken here.
        Intent next = shadowOf(Robolectric.buildActivity(EulaActivity.class, launch).setup().get()).getNextStartedActivity();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The new main screen takes the style of the stored theme.
        assertEquals(R.style.RedTheme, (int) shadowOf(again).callGetThemeResId());
    }

    @Test
    public void shareSwitchOffMovesSharingFromTheButtonToTheMenu() throws Exception {
        SettingsFragment settings = TestMain.openSettings(main);
        TestMain.tapPreference(settings, "circle_share");
        // The switch starts on, so one tap leaves it off.
        assertFalse(((SwitchPreference) settings.findPreference("circle_share")).isChecked());

        TestMain.openWord(main, "apple");
        // With sharing off, the share button is gone from the article screen and the menu item is
        // present instead.
        assertEquals(View.GONE, main.findViewById(R.id.shareButton).getVisibility());
        assertNotNull(main.toolbar.getMenu().findItem(R.id.menu_share_article));
    }

    @Test
    public void wordOfTheDaySwitchOffStopsTheNotification() throws Exception {
        // Grants the notification permission so that a missing permission cannot be why nothing is
        // posted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingsFragment settings = TestMain.openSettings(main);
        // The switch is on by default, so the tap that follows turns it off.
        assertTrue(((SwitchPreference) settings.findPreference("word_day")).isChecked());
        TestMain.tapPreference(settings, "word_day");

        // The day's job runs, as the system starts it: its broadcast reaches Notificator, which posts nothing.
        Robolectric.setupService(NotificatorJobService.class).onStartJob(WordOfTheDayNotificationTest.jobParameters(1201));
        // Waits for the job to record the day's word as received, so the check below runs after
        // the broadcast has been handled.
        TestMain.idleUntil(() -> app.getSharedPreferences("preference-notifications", 0).contains("last-wotd-received-on"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Checks 100 times, 30 ms apart, for about 3 s in all, that no notification with id 1
        // appears.
        for (int i = 0; i < 100; i++) { // as long as a word takes to come when the switch is on
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
            assertNull(shadowOf(manager).getNotification(1));
        }
    }
}
