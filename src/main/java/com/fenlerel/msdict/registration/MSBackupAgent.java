/*
 * Registers the app's shared-preference files with Android key/value backup. requestBackup lets
 * other code tell the backup manager that those preferences have changed.
 */
package com.fenlerel.msdict.registration;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

public class MSBackupAgent extends BackupAgentHelper {
   @Override
   public void onCreate() {
      String bookmarkKey = "com.fenlerel.msdict.viewer.MSDictApp#bookmarks";
      // Each argument after the context names a SharedPreferences file, and all of them are backed
      // up under the single helper key added below.
      SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, "TRIAL_PREFS", "BILLING_PREFS_FILE",
              bookmarkKey, "WORD_COUNTER_PREFS");
      addHelper("MS_PREFS_BACKUP_KEY", helper);
   }

   public static void requestBackup(Context context) {
      BackupManager bm = new BackupManager(context);
      bm.dataChanged();
   }
}
