package com.fenlerel.msdict.registration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.BackupDataOutputFactory;

import unnamed.WotdDataFetcher;

/**
 * The trial's first day asks the system for a backup, and the system's backup run goes through
 * the agent. (The framework's preference-file copy is native code the host does not run, so the
 * run writes no entities here.)
 */
@RunWith(RobolectricTestRunner.class)
public class MSBackupAgentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theTrialStartAsksForABackupThatTheAgentRuns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        WotdDataFetcher.initPrefs(app);
        assertTrue(shadowOf(new BackupManager(app)).isDataChanged());

        MSBackupAgent agent = Robolectric.buildBackupAgent(MSBackupAgent.class).create().get();
        BackupDataOutput data = BackupDataOutputFactory.newInstance();
        agent.onBackup(null, data, ParcelFileDescriptor.open(folder.newFile("state"), ParcelFileDescriptor.MODE_READ_WRITE));
    }
}
