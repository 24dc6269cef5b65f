/*
 * The activity that clears the app's stored data (ClearDataListener is its dialog's button).
 * refresh starts the offline download once the user has accepted its size: DownloadService's
 * START only measures the databases and asks through the DB_SIZE dialog, and RESUME begins the
 * next download and shows its notification.
 */
package com.fenlerel.msdict;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenlerel.msdict.viewer.DownloadService;

public class ManageActivity extends Activity {

    public static void refresh(Context context) {
        context.startService(new Intent("com.fenlerel.msdict.RESUME", null, context, DownloadService.class));
    }
}
