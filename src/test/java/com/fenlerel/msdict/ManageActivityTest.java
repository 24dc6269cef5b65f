/*
 * Seeds a preference, a file and a database, then opens the activity the manifest names for
 * managing space. It confirms that activity's dialog while a security manager intercepts
 * System.exit, then checks the exit status and that the data is gone.
 */
package com.fenlerel.msdict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.security.Permission;

/**
 * The app's storage settings open its manage-space activity; its dialog's OK wipes the app's data
 * and ends the process (the exit is caught here).
 */
@RunWith(RobolectricTestRunner.class)
public class ManageActivityTest {

    @Test
    @SuppressWarnings("removal")
    public void theManageSpaceScreenClearsTheData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writing any preference creates a preferences file, so the final check that shared_prefs
        // is empty proves the wipe reached it.
        app.getSharedPreferences("com.fenlerel.msdict.viewer_preferences", 0).edit().putBoolean("eula", true).commit();
        File saved = new File(app.getFilesDir(), "history.txt");
        assertTrue(saved.createNewFile());
        File db = app.getDatabasePath("cache.db");
        db.getParentFile().mkdirs();
        assertTrue(db.createNewFile());

        // The activity is not named here but read from the manifest's manageSpaceActivityName, so
        // the test follows whatever class the manifest points to.
        ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0);
        Intent intent = new Intent().setClassName(app, info.manageSpaceActivityName);
        Robolectric.buildActivity(Class.forName(info.manageSpaceActivityName).asSubclass(android.app.Activity.class), intent).setup();

        // A one-element array lets the anonymous class write the status; -1 stays if exit is never
        // called.
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing stops the exit so the test JVM keeps running; the catch below swallows
                // this exception.
                throw new SecurityException("exit");
            }
        });
        try {
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
        } finally {
            // Reset in finally so later tests run without this manager, even if the click throws
            // something else.
            System.setSecurityManager(null);
        }
        assertEquals(0, exitStatus[0]);
        assertFalse(saved.exists());
        assertFalse(db.exists());
        // The shared_prefs folder is the cache directory's sibling in the app's data directory; it
        // must still exist but hold no files.
        assertEquals(0, new File(app.getCacheDir().getParent(), "shared_prefs").list().length);
    }
}
