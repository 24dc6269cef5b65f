/*
 * Runs as a started service that downloads each dictionary the engine reports as missing, at most
 * one new download per call. It keeps a single notification, id 1001, that shows progress along
 * with pause, resume and restart controls. onStartCommand dispatches on the intent action: START
 * and UPDATE hand work to background tasks, PAUSE and STOP mark the queued tasks dirty, and RESUME
 * and RESTART call startNextDownload. startNextDownload posts a completion notification and a
 * local DOWNLOAD_COMPLETED broadcast when nothing is missing. Otherwise it starts or resumes the
 * task for the first missing dictionary, writing to a .part file in the cache folder. The public
 * static isDownloading flag and the notification field are shared by all these paths.
 */
package com.fenlerel.msdict.viewer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlerel.msdict.notifications.Notificator;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import unnamed.CountryCodePicker;
import unnamed.BackgroundTask;
import unnamed.DeviceUtils;
import unnamed.DictionaryInfo;
import unnamed.DictionaryUpdateTask;
import unnamed.DownloadTask;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.PendingIntentFlags;

public class DownloadService extends Service {
    /**
     * Static, so it is shared across service instances. It becomes true only in startNextDownload,
     * and false on completion, error, pause and stop.
     */
    public static boolean isDownloading = false;

	/**
	 * Created lazily in startNextDownload. Its second slot holds the list of DownloadTask objects,
	 * which is reused across calls until STOP or RESTART clears it.
	 */
	public CountryCodePicker downloadManager;
	public Notification notification;
    /**
     * Both counts are set by startNextDownload. totalCount is the length of the dictionary list,
     * and pendingCount counts dictionaries for which needsDownload is false.
     */
    public int totalCount;
    public int pendingCount;

	public long lastUpdateTime = -1;

    /**
     * Returns the tap action used by every notification built here, which opens MainActivity.
     */
    public PendingIntent createMainPendingIntent() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent onClick = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                PendingIntentFlags.compat(0));
    	return onClick;
    }

	/**
	 * Starts or resumes the next download, then sets the start/pause button to send PAUSE and show
	 * play_button. Any exception is only printed, including the IOException raised by a malformed
	 * URL.
	 */
	public void showPausedNotification(){
		try {
			startNextDownload();

			Intent pauseDownloadIntent = new Intent("com.fenlerel.msdict.PAUSE", null, DownloadService.this, DownloadService.class);
			PendingIntent pendingPauseIntent = PendingIntent.getService(this, 0, pauseDownloadIntent, PendingIntentFlags.compat(0));

			notification.contentView.setOnClickPendingIntent(R.id.buttonStartPause, pendingPauseIntent);
			notification.contentView.setImageViewResource(R.id.buttonStartPause, R.drawable.play_button);
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the notification under id 1001 with an error message that cancels itself when
	 * tapped. It then clears isDownloading and stops the service.
	 */
	public void showErrorNotification(){
		String header = getResources().getString(R.string.application_name);
		String msg = getResources().getString(R.string.download_error_message);

		Notification.Builder builder = new Notification.Builder(this);
		builder.setContentTitle(header);
		builder.setContentText(msg);
		builder.setContentIntent(createMainPendingIntent());

		notification = builder.build();
		// Assigning flags overwrites all earlier flags, leaving only auto-cancel.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = android.R.drawable.stat_sys_download_done;

        Notificator.postNotification(this, notification, 1001);

		DownloadService.isDownloading = false;
		stopSelf();
	}

	/**
	 * Walks the dictionary list twice: first to count dictionaries already present, then to start
	 * the first one that still needs downloading.
	 */
	public void startNextDownload() throws IOException {
        MSDictEngine2 engine = MSDictEngine2.getInstance(this);
		DictionaryInfo[] dis = ((MSDictEngine) engine.state).loadDictionaryList();

        totalCount = dis.length;
        pendingCount = 0;
        for(int i=0; i<dis.length; i++) {
            String name = dis[i].id;
            if (!engine.needsDownload(name)) {
                pendingCount++;
            }
        }

        // Example: if 3 dictionaries all report needsDownload as false, pendingCount equals
        // totalCount (3) and this branch ends the run. An empty list gives 0 and 0, which also
        // ends it.
        if (pendingCount == totalCount) {
            String header = getResources().getString(R.string.application_name);
            String msg = getResources().getString(R.string.download_complete_message);

            Notification.Builder builder = new Notification.Builder(this, "channel_download");
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            builder.setContentTitle(header);
            builder.setContentText(msg);
            builder.setContentIntent(createMainPendingIntent());

            notification = builder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The progress notification is cancelled before the completion notice is posted under
            // the same id.
            notificationManager.cancel(1001);

            Notificator.postNotification(this, notification, 1001);

            DownloadService.isDownloading = false;

            Intent completedIntent = new Intent("com.fenlerel.msdict.intent.action.DOWNLOAD_COMPLETED");
            // A local broadcast reaches only receivers registered inside this app's process.
            LocalBroadcastManager.getInstance(this).sendBroadcast(completedIntent);

            stopSelf();
            return; // nothing to do
        }

        // Set before the loop, so it stays true even if creating the URL throws below.
        DownloadService.isDownloading = true;
        for(int i=0; i<dis.length; i++) {
            String name = dis[i].id;
            if (engine.needsDownload(name)) {
                if(downloadManager == null) {
                    CountryCodePicker downloadServiceCallback = new CountryCodePicker(this);
                    // Built once with the arguments 21 and false, an empty task list and a
                    // callback bound to this service. Later calls reuse the manager and its list.
                    downloadManager = new CountryCodePicker(21, false);
                    downloadManager.setSecond(new ArrayList<DownloadTask>());
                    downloadManager.setFirst(downloadServiceCallback);
                }

                String url = dis[i].downloadUrl;
                // Paid editions use alternateDownloadUrl, and fall back to downloadUrl when it is
                // null. Other editions always use downloadUrl.
                if (MSDictApp.isPaidEdition(this))
                    url = dis[i].alternateDownloadUrl;
                if(url == null)
                    url = dis[i].downloadUrl;

                // Partial data goes to <cache folder>/<dictionary id>.part. The same path finds
                // the task again on later calls.
                String dname = ((MSDictEngine) engine.state).getCacheFolder() + "/" + name + ".part";
                File f = new File(dname);
                // A task already in the list for this canonical path is started again to resume
                // it. Otherwise a new task is added to the list and started.
                DownloadTask task = downloadManager.findByCanonicalPath(f);
                if(task == null) {
                    task = new DownloadTask(downloadManager, new URL(url), f);
                    ((ArrayList<DownloadTask>) downloadManager.getSecond()).add(task);
                    task.start();
                } else {
                    task.start(); //resume current task
                }
                // break limits each call to a single dictionary.
                break;
            }
        }
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//on start
		if(notification == null){
			//first start
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "channel_download")
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setStyle(new NotificationCompat.DecoratedCustomViewStyle())
				.setCustomContentView(new RemoteViews(getPackageName(),R.layout.downloader_notification))
				.setContentIntent(createMainPendingIntent());

			// Built only on the first start command of this instance. Later commands reuse it and
			// change only its views.
			notification = mBuilder.build();

			String title= getResources().getString(R.string.application_name);
			String progress = getResources().getString(R.string.download_bar_message, title);

			notification.contentView.setTextViewText(R.id.textTitle, progress);
			notification.contentView.setTextColor(R.id.textTitle, DeviceUtils.isDarkTheme(this) ? Color.WHITE : Color.BLACK);
			// A determinate bar with maximum 1 and progress 0.
			notification.contentView.setProgressBar(R.id.progressBar, 1, 0, false);

			Intent restartDownloadIntent =  new Intent("com.fenlerel.msdict.RESTART", null, DownloadService.this, DownloadService.class);
			PendingIntent restartIntent = PendingIntent.getService(this, 0, restartDownloadIntent, PendingIntentFlags.compat(0));
			// The button with id buttonStop sends RESTART.
			notification.contentView.setOnClickPendingIntent(R.id.buttonStop, restartIntent);
		}

		//intent processing
		if (intent.getAction().equals("com.fenlerel.msdict.PAUSE")) {	//pause service
			// Sets the start/pause button to send RESUME. The task list is kept, so a later RESUME
			// finds the same task by its path and starts it again.
			Intent resumeDownloadIntent = new Intent("com.fenlerel.msdict.RESUME", null, DownloadService.this, DownloadService.class);
			PendingIntent pendingResumeIntent = PendingIntent.getService(this, 0, resumeDownloadIntent, PendingIntentFlags.compat(0));

			notification.contentView.setOnClickPendingIntent(R.id.buttonStartPause, pendingResumeIntent);
			notification.contentView.setImageViewResource(R.id.buttonStartPause, R.drawable.pause_button);

			if (downloadManager != null)
				downloadManager.markAllDirty();
            DownloadService.isDownloading = false;

		} else if (intent.getAction().equals("com.fenlerel.msdict.START")) {	//start service

            try {
                // START returns before the notification is posted at the end, and the check itself
                // runs in BackgroundTask.
                Toast.makeText(this, "Checking databases...", Toast.LENGTH_SHORT).show();
                (new BackgroundTask(this, 1)).execute(null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return START_NOT_STICKY;

        } else if (intent.getAction().equals("com.fenlerel.msdict.RESUME")) {	//resume service
			// After this call, control reaches the post at the end, which republishes the
			// notification with the button state set inside showPausedNotification.
			showPausedNotification();

		} else if (intent.getAction().equals("com.fenlerel.msdict.STOP")) {	//stop button pressed
			// STOP empties the task list, so the next start builds new tasks. It cancels the
			// notification but does not call stopSelf.
			if(downloadManager != null) {
                downloadManager.markAllDirty();
                ((ArrayList<DownloadTask>)downloadManager.getSecond()).clear();
			}

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(1001);

            DownloadService.isDownloading = false;
			return START_NOT_STICKY;

		} else if (intent.getAction().equals("com.fenlerel.msdict.RESTART")) {	//after error try again
			// Clearing the list first means startNextDownload, run through showPausedNotification,
			// builds a new task for the first missing dictionary.
			if (downloadManager != null) {
                downloadManager.markAllDirty();
                ((ArrayList<DownloadTask>)downloadManager.getSecond()).clear();
			}
			showPausedNotification();
			return START_NOT_STICKY;
		} else if (intent.getAction().equals("com.fenlerel.msdict.UPDATE")) {
            (new DictionaryUpdateTask(this)).execute(null, null);
            return START_NOT_STICKY;
        }  else {
			// Any other action throws. A null action already throws at the first equals call.
			throw new RuntimeException("Unexpected intent:"+intent.toString());
		}

        // Reached only after PAUSE or RESUME. Posting under id 1001 updates the existing
        // notification in place.
        Notificator.postNotification(this, notification, 1001);

        return START_NOT_STICKY;
	}
}
