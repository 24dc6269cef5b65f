package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.TwoStatePreference;
import android.provider.Settings;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import billingservice.BillingService;
import dictserver.DictionaryServer;
import unnamed.AppPrefs;
import unnamed.HomeFragment;
import unnamed.TapToTranslateHelpDialog;
import unnamed.TestDictionaries;
import unnamed.TestMain;

/**
 * The home screen's "look up" card: the tap-to-translate help, then its settings; switched on without
 * the overlay permission they bring back the help that asks for it; granted in the system's screen,
 * the return to the app turns it on, and the switch turns it off.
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
    public void theLookupCardLeadsToTheSettingsThatSwitchTapToTranslate() throws Exception {
        ActivityController<MainActivity> screen = AppStarter.startMain();
        MainActivity main = screen.get();

        HomeFragment home = (HomeFragment) main.getCurrentFragment();
        home.lookupCard.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TapToTranslateHelpDialog help = (TapToTranslateHelpDialog) main.findFragment("TapToTranslateHelpDialog");
        assertEquals(View.VISIBLE, help.settingsView.getVisibility());

        help.settingsView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TTTSettingsFragment settings = (TTTSettingsFragment) main.getCurrentFragment();
        TwoStatePreference translate = (TwoStatePreference) settings.findPreference("ttt_translate_switch");
        assertFalse(translate.isChecked());
        shadowOf(app).clearStartedServices();

        // Without the overlay permission the switch brings back the look-up help, whose button asks for it.
        TestMain.tapPreference(settings, "ttt_translate_switch");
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

        // Granted in the system's screen: back in the app, tap to translate is on and its service starts.
        screen.pause().stop();
        ShadowSettings.setCanDrawOverlays(true);
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppPrefs.isEnabled(app));
        Intent started = shadowOf(app).getNextStartedService();
        // The return hides the bubble first, and binds the store's billing service again.
        while (started != null && (started.getAction().endsWith("TTT_HIDE") || started.getAction().equals(BillingService.BIND_ACTION))) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals("com.fenlerel.msdict.intent.action.TTT_START", started.getAction());

        // The switch, tapped again, turns it off and stops the service.
        assertTrue(translate.isChecked());
        TestMain.tapPreference(settings, "ttt_translate_switch");
        assertEquals(false, AppPrefs.isEnabled(app));
        Intent stop = shadowOf(app).getNextStoppedService();
        assertEquals("com.fenlerel.msdict.intent.action.TTT_STOP", stop.getAction());
    }
}
