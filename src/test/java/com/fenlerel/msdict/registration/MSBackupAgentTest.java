package com.fenlerel.msdict.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dictserver.DictionaryServer;
import unnamed.AppPrefs;
import unnamed.CreateBookmarkDialog;
import unnamed.TestDictionaries;
import unnamed.TestMain;

/**
 * The system's backup keeps the trial's start and the favourites over a reinstall: the app's first
 * start (the trial's start) asks for a backup, and the manifest's backup agent covers each preference
 * file that it and a folder made in Favourites write (not the bookmarks' sync flags). (The framework's file copy itself is native code that
 * the host does not run, so the bytes of a run are not checked here.)
 */
@RunWith(RobolectricTestRunner.class)
public class MSBackupAgentTest {

    @Test
    public void theAgentBacksUpWhatTheTrialAndTheBookmarksWrite() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File prefsDir = new File(app.getCacheDir().getParent(), "shared_prefs");
        Set<String> before = names(prefsDir);
        DictionaryServer server = TestDictionaries.start(app);
        try {
            // The first start begins the trial; the user makes a folder in Favourites.
            MainActivity main = TestMain.start();
            assertTrue(shadowOf(new BackupManager(app)).isDataChanged());
            TestMain.tapDrawerRow(main, main.getString(R.string.drawer_item_202));
            shadowOf(main).clickMenuItem(R.id.menu_item_add_bookmark);
            shadowOf(Looper.getMainLooper()).idle();
            CreateBookmarkDialog create = (CreateBookmarkDialog) main.getSupportFragmentManager().getFragments().stream()
                    .filter(CreateBookmarkDialog.class::isInstance).findFirst().get();
            create.input.setText("Pets");
            ((AlertDialog) create.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Pets", AppPrefs.getBookmarkRoot(app).getChild(0).label);
        } finally {
            server.stop();
        }
        Set<String> written = names(prefsDir);
        written.removeAll(before);
        List<String> kept = Arrays.asList("TRIAL_PREFS", "com.fenlerel.msdict.viewer.MSDictApp#bookmarks");
        assertTrue(written + " written", written.containsAll(kept));

        String agentName = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0).backupAgentName;
        BackupAgentHelper agent = Robolectric.buildBackupAgent(Class.forName(agentName).asSubclass(BackupAgentHelper.class)).create().get();
        Object helper = ((Map<?, ?>) field(field(agent, BackupAgentHelper.class, "mDispatcher"), null, "mHelpers")).get("MS_PREFS_BACKUP_KEY");
        List<String> backedUp = Arrays.asList((String[]) field(helper, SharedPreferencesBackupHelper.class, "mPrefGroups"));
        assertTrue(backedUp.toString(), backedUp.containsAll(kept));
    }

    private static Set<String> names(File prefsDir) {
        Set<String> names = new HashSet<>();
        String[] files = prefsDir.list();
        for (String file : files == null ? new String[0] : files) {
            names.add(file.replaceFirst("\\.xml$", ""));
        }
        return names;
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = (type != null ? type : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
