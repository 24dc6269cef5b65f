package com.fenlerel.msdict.viewer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppPrefs;
import unnamed.DialogUtils;
import unnamed.EncryptedIdStore;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.RegistrationInfo;

/**
 * Starts the app as a user does for tests: the launcher intent to the licence screen, the
 * agreement accepted, then the main screen the app starts, once the first dictionary is open
 * (call TestDictionaries.start first).
 */
public final class AppStarter {
    private AppStarter() {
    }

    public static ActivityController<MainActivity> startMain() throws Exception {
        // A new process: the startup-screen and dialog flags, the registration and the id store start cleared.
        AppPrefs.startupHandled = false;
        AppPrefs.licensePending = false;
        AppPrefs.adsConfigured = false;
        AppPrefs.popupShown = false;
        RegistrationInfo.instance = null;
        DialogUtils.showing = false;
        EncryptedIdStore.instance = null;
        EncryptedIdStore.pendingCallbacks.clear();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), EulaActivity.class.getName());
        ActivityController<EulaActivity> eulaScreen = Robolectric.buildActivity(EulaActivity.class, launch).setup();
        EulaActivity eula = eulaScreen.get();
        eula.acceptCheckBox.setChecked(true);
        eula.continueButton.performClick();
        Intent next = shadowOf(eula).getNextStartedActivity();
        MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(eula).state;
        for (int i = 0; i < 300 && !engine.isLoaded(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The licence screen has finished itself: it leaves as the main screen comes.
        eulaScreen.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        eulaScreen.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Remote config values as the config server would send them, over the app's own defaults
     * (res/xml/remote_config_defaults.xml). The app sets its own defaults as it starts, on a
     * background thread that may end after these: they are set again until they hold.
     */
    public static void remoteConfig(Map<String, Object> values) throws Exception {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Map<String, Object> all = new HashMap<>(DefaultsXmlParser.getDefaultsFromXml(RuntimeEnvironment.getApplication(), R.xml.remote_config_defaults));
        all.putAll(values);
        for (int round = 0; round < 5; round++) {
            Task<Void> task = config.setDefaultsAsync(all);
            for (int i = 0; i < 300 && !task.isComplete(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Thread.sleep(200);
            if (values.entrySet().stream().allMatch(e -> String.valueOf(e.getValue()).equals(config.getString(e.getKey())))) {
                return;
            }
        }
    }
}
