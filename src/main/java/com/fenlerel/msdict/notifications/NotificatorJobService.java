/*
 * Receives the JobScheduler jobs queued by Notificator.scheduleNotification and turns each job id
 * back into a broadcast to Notificator. The broadcast's action is the plan name of the matching
 * type, and its INSTALL_DAY extra drives the rescheduling.
 */
package com.fenlerel.msdict.notifications;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import unnamed.ActionRunnable;
import unnamed.AppHelper;
import unnamed.EncryptedIdStore;
import unnamed.TextHelper;

public class NotificatorJobService extends JobService {
	public static final int DEFAULT_ID = 0;

	@Override
	public final boolean onStartJob(JobParameters jobParameters) {
		// Work runs on a background thread through ActionRunnable; returning true tells the system
		// the job is still in progress after this method returns.
		new Thread(new ActionRunnable(6, this, jobParameters),
				"NotificatorJobService").start();
		return true;
	}

	public final void dispatchJob(JobParameters jobParameters, EncryptedIdStore encryptedIdStore) {
		int jobId = jobParameters.getJobId();
		int i2;
		switch (jobId) {
			case 1200:
				i2 = 0;
				break;
			case 1201:
				i2 = 1;
				break;
			case 1202:
				i2 = 5;
				break;
			case 1203:
				i2 = 2;
				break;
			case 1204:
				i2 = 4;
				break;
			default:
				i2 = -1;
				break;
		}
		// Notification type whose name becomes the broadcast action
		int type = 1;
		// Job ids 1201, 1202 and 1203 map to types 5, 2 and 3. Id 1204 keeps type 1, and every
		// other id, including 1200, gives 7.
		switch (jobId) {
			case 1201:
				type = 5;
				break;
			case 1202:
				type = 2;
				break;
			case 1203:
				type = 3;
				break;
			case 1204:
				break;
			default:
				type = 7;
				break;
		}
		int i3;
		// Without the store the current day is sent as the install day, so Notificator computes a
		// day offset of 0 when it reschedules.
		if (encryptedIdStore != null) {
			i3 = getSharedPreferences(
					"TRIAL_PREFS", 0).getInt("INSTALL_DAY", 0);
		} else {
			i3 = AppHelper.currentDayNumber();
		}

		Intent intent = new Intent(this, Notificator.class);
		intent.setAction(TextHelper.getPlanName(type));
		intent.putExtra("INSTALL_DAY", i3);
		intent.putExtra("not_used_request_code", i2);
		sendBroadcast(intent);
	}

	@Override
	public final boolean onStopJob(JobParameters jobParameters) {
		// Returning false means the system does not retry a job that was stopped.
		return false;
	}
}
