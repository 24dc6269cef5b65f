package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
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

/**
 * The home screen's "look up" card: the tap-to-translate help, then its settings; switched on without
 * the overlay permission they bring back the help that asks for it, and once granted they start and
 * stop the service.
 */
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

        // Without the overlay permission the switch brings back the look-up help, whose button asks for it.
        translate.getOnPreferenceChangeListener().onPreferenceChange(translate, true);
        assertEquals(null, shadowOf(app).getNextStartedService());
        Intent lookup = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), lookup.getComponent().getClassName());
        main.onNewIntent(lookup);
        shadowOf(Looper.getMainLooper()).idle();
        help = (TapToTranslateHelpDialog) main.findFragment("TapToTranslateHelpDialog");
        assertTrue(help.getDialog().isShowing());
        assertEquals(View.VISIBLE, help.permissionButton.getVisibility());
        help.permissionButton.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(false, AppPrefs.isEnabled(app));

        // Granted, the switch starts and stops the service.
        ShadowSettings.setCanDrawOverlays(true);
        translate.getOnPreferenceChangeListener().onPreferenceChange(translate, true);
        assertTrue(AppPrefs.isEnabled(app));
        assertEquals("com.fenlerel.msdict.intent.action.TTT_START", shadowOf(app).getNextStartedService().getAction());

        translate.getOnPreferenceChangeListener().onPreferenceChange(translate, false);
        assertEquals(false, AppPrefs.isEnabled(app));
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals("com.fenlerel.msdict.intent.action.TTT_STOP", stop.getAction());
    }
}
