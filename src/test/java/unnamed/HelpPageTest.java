package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.fenlerel.msdict.viewer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dictserver.DictionaryServer;

/** Help from the drawer's help screen: the support link (user guide with app and device details) opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class HelpPageTest {
    private DictionaryServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestDictionaries.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void drawerHelpOpensTheSupportLink() throws Exception {
        MainActivity main = TestMain.start();
        DrawerSettingsFragment screen = openHelpScreen(main);
        // only the app that has a beta testers' group offers to join it
        assertNull(screen.findPreference("drawer_join_our_beta_testing_group"));
        TestMain.tapPreference(screen, "drawer_help");

        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(app).state;
        assertTrue(help.getDataString().startsWith(engine.userGuide + "?productName="));
        Uri link = help.getData();
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString(), link.getQueryParameter("productName"));
        assertEquals("Android API " + Build.VERSION.SDK_INT, link.getQueryParameter("os"));
        assertEquals(Build.MODEL, link.getQueryParameter("deviceModel"));
        assertEquals("Free", link.getQueryParameter("license")); // a fresh user has bought nothing
    }

    /** Drawer item 504: the help screen (help, beta, invite, about). */
    static DrawerSettingsFragment openHelpScreen(MainActivity main) {
        TestMain.tapDrawerRow(main, main.getString(R.string.drawer_item_504));
        return (DrawerSettingsFragment) main.getCurrentFragment();
    }
}
