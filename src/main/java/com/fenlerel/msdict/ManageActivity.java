/*
 * The activity that clears the app's stored data (ClearDataListener is its dialog's button): the
 * system opens it as the app's manage-space activity, from the app's storage settings.
 * refresh starts the offline download once the user has accepted its size: DownloadService's
 * START only measures the databases and asks through the DB_SIZE dialog, and RESUME begins the
 * next download and shows its notification.
 */
package com.fenlerel.msdict;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenlerel.msdict.viewer.DownloadService;
import com.fenlerel.msdict.viewer.R;

import java.io.File;

import unnamed.ClearDataListener;
import unnamed.MSDictEngine2;
import unnamed.PathEncoder;

public class ManageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage(R.string.manage_space_clear_question)
                .setPositiveButton(android.R.string.ok, new ClearDataListener(this, 0))
                .setNegativeButton(android.R.string.cancel, new ClearDataListener(this, 1))
                .setCancelable(false)
                .show();
    }

    public static void refresh(Context context) {
        context.startService(new Intent("com.fenlerel.msdict.RESUME", null, context, DownloadService.class));
    }

    /** Closes the open dictionary, so that its files can go. */
    public static void resetState(Context context) {
        MSDictEngine2 engine = MSDictEngine2.instance;
        if (engine != null) {
            engine.clearCache();
        }
    }

    public static void deleteSharedPrefs(File dir) {
        deleteFiles(dir);
    }

    /** Deletes everything inside dir; dir itself stays. */
    public static void deleteFiles(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    public static void deleteRecursively(File file) {
        PathEncoder.deleteRecursively(file.getPath());
    }
}
