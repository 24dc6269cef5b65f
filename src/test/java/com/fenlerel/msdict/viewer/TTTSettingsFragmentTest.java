package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import dictserver.DictionaryServer;
import unnamed.AppPrefs;
import unnamed.HomeFragment;
import unnamed.TapToTranslateHelpDialog;
import unnamed.TestDictionaries;
import unnamed.TestMain;

/** The home screen's "look up" card: the tap-to-translate help, then its settings, which start and stop the service. */
@RunWith(RobolectricTestRunner.class)
public class TTTSettingsFragmentTest {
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
    public void theLookupCardLeadsToTheSettingsThatSwitchTapToTranslate() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity main = TestMain.launch();
        shadowOf(Looper.getMainLooper()).idle();

        HomeFragment home = (HomeFragment) main.getCurrentFragment();
        home.lookupCard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TapToTranslateHelpDialog help = (TapToTranslateHelpDialog) main.findFragment("TapToTranslateHelpDialog");
        assertEquals(View.VISIBLE, help.settingsView.getVisibility());

        help.settingsView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TTTSettingsFragment settings = (TTTSettingsFragment) main.getCurrentFragment();
        Preference translate = settings.findPreference("ttt_translate_switch");
        shadowOf(app).clearStartedServices();
        translate.getOnPreferenceChangeListener().onPreferenceChange(translate, true);
        assertTrue(AppPrefs.isEnabled(app));
        assertEquals("com.fenlerel.msdict.intent.action.TTT_START", shadowOf(app).getNextStartedService().getAction());

        translate.getOnPreferenceChangeListener().onPreferenceChange(translate, false);
        assertEquals(false, AppPrefs.isEnabled(app));
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals("com.fenlerel.msdict.intent.action.TTT_STOP", stop.getAction());
    }
}
