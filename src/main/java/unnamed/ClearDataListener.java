/*
 * Handles a dialog button click by wiping app state and then ending the process. In mode 0 it
 * finds the app data directory as the parent of the cache directory and hands its shared_prefs and
 * files entries to their own deleters. It then recursively deletes every other entry except lib.
 * Any other mode only calls resetState. Both paths finish the activity and call System.exit(0).
 */
package unnamed;

import android.content.DialogInterface;

import com.fenlerel.msdict.ManageActivity;

import java.io.File;

public final class ClearDataListener implements DialogInterface.OnClickListener
{
    public final ManageActivity activity;

    /**
     * Mode 0 wipes stored data, and any other value only resets and exits.
     */
    public final int mode;

    public ClearDataListener(ManageActivity activity, int mode)
    {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        int mode = this.mode;
        ManageActivity activity = this.activity;

        switch (mode) {
            case 0: {
                // resetState runs before any deletion, so it has already happened if the directory
                // work below throws.
                ManageActivity.resetState(activity);

                File dataDir;
                String[] prefsEntries, filesEntries, entries;
                int prefsIndex, filesIndex, index;

                // Each block reads getCacheDir again and checks that it exists and has a parent
                // before listing; otherwise that step is skipped.
                File prefsCacheDir = activity.getCacheDir();
                if (prefsCacheDir != null
                        && prefsCacheDir.exists()
                        && prefsCacheDir.getParent() != null) {
                    dataDir = new File(prefsCacheDir.getParent());
                    if (dataDir.exists()) {
                        prefsEntries = dataDir.list();
                        if (prefsEntries != null) {
                            for (prefsIndex = 0; prefsIndex < prefsEntries.length; prefsIndex++) {
                                if (prefsEntries[prefsIndex].equals("shared_prefs")) {
                                    ManageActivity.deleteSharedPrefs(new File(dataDir, prefsEntries[prefsIndex]));
                                }
                            }
                        }
                    }
                }

                File filesCacheDir = activity.getCacheDir();
                if (filesCacheDir != null
                        && filesCacheDir.exists()
                        && filesCacheDir.getParent() != null) {
                    dataDir = new File(filesCacheDir.getParent());
                    if (dataDir.exists()) {
                        filesEntries = dataDir.list();
                        if (filesEntries != null) {
                            for (filesIndex = 0; filesIndex < filesEntries.length; filesIndex++) {
                                if (filesEntries[filesIndex].equals("files")) {
                                    ManageActivity.deleteFiles(new File(dataDir, filesEntries[filesIndex]));
                                }
                            }
                        }
                    }
                }

                File cacheDir = activity.getCacheDir();
                File appDir = new File(cacheDir.getParent());
                if (appDir.exists()) {
                    entries = appDir.list();
                    // shared_prefs and files were already passed to their own deleters above, and
                    // lib is kept, so all three are skipped here.
                    for (index = 0; index < entries.length; index++) {
                        if (!entries[index].equals("lib")
                                && !entries[index].equals("shared_prefs")
                                && !entries[index].equals("files")) {
                            ManageActivity.deleteRecursively(new File(appDir, entries[index]));
                        }
                    }
                }

                activity.finish();
                // Ending the process right after finish means no code after this point runs.
                System.exit(0);
                break;
            }
            default: {
                ManageActivity.resetState(activity);
                activity.finish();
                System.exit(0);
                break;
            }
        }
    }
}
