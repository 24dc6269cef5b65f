package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;

import com.fenlerel.msdict.viewer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dictserver.DictionaryServer;

/** Help from the drawer's help screen: the dictionary's user guide opens in the browser. */
@RunWith(RobolectricTestRunner.class)
public class HelpPageTest {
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
    public void drawerHelpOpensTheUserGuide() throws Exception {
        DrawerSettingsFragment screen = openHelpScreen(main);
        // only the app that has a beta testers' group offers to join it
        assertNull(screen.findPreference("drawer_join_our_beta_testing_group"));
        Preference entry = screen.findPreference("drawer_help");
        assertTrue(entry.getOnPreferenceClickListener().onPreferenceClick(entry));
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.getDataString().startsWith("http"));
    }

    /** Drawer item 504: the help screen (help, beta, invite, about). */
    static DrawerSettingsFragment openHelpScreen(MainActivity main) {
        for (int i = 0; i < main.menuAdapter.getCount(); i++) {
            if (main.menuAdapter.getItemId(i) == 504) {
                main.onDrawerItemClick(i, 504);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return (DrawerSettingsFragment) main.getCurrentFragment();
    }
}
