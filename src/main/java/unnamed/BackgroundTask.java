/*
 * An AsyncTask that does one of two jobs, chosen by mode: doInBackground runs on a worker thread
 * and onPostExecute applies its result on the main thread. Mode 0 obtains a Firebase Cloud
 * Messaging token, reusing the one stored in preferences when the configured sender id matches the
 * stored one, otherwise fetching a new token and blocking until its callback signals; the token is
 * then shown in a DebugInfoView. Any other mode adds up the Content-Length of every dictionary
 * download and broadcasts the total inside the app.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenlerel.msconnect.DebugInfoView;
import com.fenlerel.msdict.viewer.DownloadService;
import com.fenlerel.msdict.viewer.MSDictApp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

public final class BackgroundTask extends AsyncTask {
	public final int mode;
	public final Object target;

	public BackgroundTask(Object target, int i) {
		this.mode = i;
		this.target = target;
	}

	@Override
	public Object doInBackground(Object[] voids) {
		int mode = this.mode;
		Object target = this.target;
		switch (mode) {
			case 0:
				Void[] voidArr = (Void[]) voids;
				int i;
				Properties properties = ConfigUtils.PROPERTIES;
				String resSenderId = BaseApplication.dictApp.getString(R.string.firebase_sender_id);
				// The sender id from resources must be non-empty before any token work starts.
				Preconditions3.checkCondition(!TextUtils.isEmpty(resSenderId));
				// A configured property, when set, overrides the resource sender id.
				String senderId = ConfigUtils.getProperty("firebase.notification.senderid", resSenderId);
				SharedPreferences preferences = Prefs.get("FirebasePreferences");
				String oldSenderId = preferences.getString("FirebaseMessagesSenderId", null);
				String oldToken;
				// Reuse needs a non-null configured id equal to the stored one, so a missing
				// stored id always leads to a fresh fetch.
				if (senderId != null && senderId.equals(oldSenderId)) {
					oldToken = preferences.getString("FirebaseMessagesToken", null);
				} else {
					// Locking on BackgroundTask.class keeps two tasks from fetching or deleting
					// tokens at the same time.
					synchronized (BackgroundTask.class) {
						// A result of 0 means Play services are usable; any other result skips the
						// fetch and gives a null token.
						if ((GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(BaseApplication.dictApp) == 0)) {
							RecentWordsStore waitStatusHandler = new RecentWordsStore();
							FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
							oldToken = null;
							if (firebaseMessaging != null) {
								String senderId_ = BaseApplication.dictApp.getString(R.string.firebase_sender_id);
								Preconditions3.checkCondition(!TextUtils.isEmpty(senderId_));
								senderId_ = ConfigUtils.getProperty("firebase.notification.senderid", senderId_);
								SharedPreferences preferences_ = Prefs.get("FirebasePreferences");
								oldSenderId = preferences_.getString("FirebaseMessagesSenderId", null);
								// A stored sender id that differs from the current one causes the
								// old token to be deleted first; a failed delete is only logged,
								// and the fetch still goes ahead.
								if (oldSenderId != null && !oldSenderId.equals(senderId_)) {
									try {
										firebaseMessaging.deleteToken();
									} catch (Exception e) {
										Log.println(6, "AnonUtils", "Delete instanceId failed\n" + Log.getStackTraceString(e));
										e.printStackTrace();
									}
								}
								int count = waitStatusHandler.counter;
								Task<String> tokenResult = null;
								try {
									tokenResult = firebaseMessaging.getToken().addOnCompleteListener(new AudioPlaybackView(2, senderId_, preferences_, waitStatusHandler));
								} catch (Exception e) {
									Log.println(6, "AnonUtils", "Getting token failed\n" + Log.getStackTraceString(e));
									e.printStackTrace();
								}
								if (tokenResult != null) {
									// Records the counter and waits until it changes; looping on
									// the value guards against spurious wakeups, and an interrupt
									// is ignored so the wait continues.
									synchronized (waitStatusHandler) {
										while (waitStatusHandler.counter == count) {
											try {
												waitStatusHandler.wait();
											} catch (InterruptedException e) {
											}
										}
									}
								}
								try {
									// getResult throws a RuntimeException when the task failed,
									// which the catch below handles.
									if (tokenResult != null && tokenResult.getResult() != null) {
										oldToken = tokenResult.getResult();
									}
								} catch (RuntimeException e) {
									// The two service-unavailable messages are logged at info
									// level, while any other failure is logged
									// at error level; either way the token stays null.
									if (e.getMessage() != null && (e.getMessage().contains("MISSING_INSTANCEID_SERVICE") || e.getMessage().contains("SERVICE_NOT_AVAILABLE"))) {
										Log.println(4, "AnonUtils", Log.getStackTraceString(e));
									} else {
										String msg = "Could not get FCM token! " + e;
										Log.println(6, "AnonUtils", msg + "\n" + Log.getStackTraceString(e));
									}
								}
							}
						} else {
							oldToken = null;
						}
					}
				}
				// Returns the cached token, the fresh token, or null.
				return oldToken;
			default:
				DownloadService target2 = (DownloadService) target;
				DictionaryInfo[] dictionaryEntries = ((MSDictEngine) MSDictEngine2.getInstance(target2).state).loadDictionaryList();
				long result = 0;
				try {
					i = 0;
					while (i < dictionaryEntries.length) {
						String url = dictionaryEntries[i].downloadUrl;
						// The paid edition prefers alternateDownloadUrl and falls back to
						// downloadUrl when that is null.
						boolean isPaid = MSDictApp.isPaidEdition(target2);
						if (isPaid) {
							url = dictionaryEntries[i].alternateDownloadUrl;
						}
						if (url == null) {
							url = dictionaryEntries[i].downloadUrl;
						}
						URL url_ = new URL(url);
						HttpURLConnection conn = (HttpURLConnection) url_.openConnection();
						try {
							conn.connect();
							String contentLengthStr = conn.getHeaderField("Content-Length");
							if (contentLengthStr != null) {
								// Long.decode also accepts hex and leading-zero forms; a header of
								// "1048576" adds 1048576, and a missing header adds nothing.
								result += Long.decode(contentLengthStr);
							}
						} finally {
							conn.disconnect();
						}
						i++;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
		}
	}

	@Override
	public void onPostExecute(Object result) {
		int mode = this.mode;
		Object target = this.target;
		switch (mode) {
			// Mode 0 puts the token, or null, into the view's lastView text.
			case 0:
				((DebugInfoView) target).lastView.setText((String) result);
				return;
			default:
				// The background result of the other mode is an autoboxed long, so this cast
				// matches it.
				Long result_ = (Long) result;
				super.onPostExecute(result_);
				DownloadService target_ = (DownloadService) target;
				long dbSize = result_.longValue();
				boolean isDownloading = DownloadService.isDownloading;
				Intent intent = new Intent("com.fenlerel.msdict.intent.action.DB_SIZE");
				intent.putExtra("extra-db-size", dbSize);
				// LocalBroadcastManager delivers the size only to receivers inside this app.
				LocalBroadcastManager.getInstance(target_).sendBroadcast(intent);
		}
	}
}
