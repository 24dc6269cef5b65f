package com.fenlerel.msdict.registration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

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

import unnamed.AppPrefs;
import unnamed.WotdDataFetcher;

/**
 * The system's backup keeps the trial's start and the favourites over a reinstall: the trial's
 * start asks for a backup, and the manifest's backup agent covers each preference file that the
 * trial's start and a saved bookmark write (not the bookmarks' sync flags). (The framework's file copy itself is native code that
 * the host does not run, so the bytes of a run are not checked here.)
 */
@RunWith(RobolectricTestRunner.class)
public class MSBackupAgentTest {

    @Test
    public void theAgentBacksUpWhatTheTrialAndTheBookmarksWrite() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File prefsDir = new File(app.getCacheDir().getParent(), "shared_prefs");
        Set<String> before = names(prefsDir);
        WotdDataFetcher.initPrefs(app);
        assertTrue(shadowOf(new BackupManager(app)).isDataChanged());
        AppPrefs.getBookmarkRoot(app);
        AppPrefs.saveBookmarks(app);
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
