/*
 * An AsyncTask with two modes, chosen by the constructor. In mode 0 the background step asks the
 * server, per installed dictionary, for a timestamp header and collects id-to-timestamp pairs.
 * onPostExecute then compares each pair against the modification time of the dictionary's local
 * copy (<cache folder>/<id>) and broadcasts a local database update intent for the first newer one. In mode 1 the
 * task runs one Runnable in the background and another after execution, reporting their failures.
 * startOnExecutor runs either mode on NetworkExecutor.backgroundExecutor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlerel.msdict.viewer.DownloadService;
import com.fenlerel.msdict.viewer.MSDictApp;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DictionaryUpdateTask extends AsyncTask {

    // 0: dictionary update check; otherwise runs the two given tasks
    public final int mode;
    // the DownloadService in mode 0, otherwise the task run after execution
    public final Object ds;
    // the timestamp format in mode 0, otherwise the task run in the background
    public final Object formatter;

    public DictionaryUpdateTask(DownloadService ds) {
        mode = 0;
        this.ds = ds;
        // Parses the header text in onPostExecute, in English and the default time zone.
        formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy", Locale.ENGLISH);
    }

    /**
     * Runs on the background thread; a null task does nothing.
     */
    public void runPayload() {
        Runnable task = (Runnable) this.formatter;
        if (task != null) {
            task.run();
        }
    }

    /**
     * Runs from onPostExecute on the main thread; a null task does nothing.
     */
    public void runCompletion() {
        Runnable task = (Runnable) this.ds;
        if (task != null) {
            task.run();
        }
    }

    public void startOnExecutor() {
        executeOnExecutor(NetworkExecutor.backgroundExecutor, new Void[0]);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0: {
                DownloadService ds = (DownloadService) this.ds;
                MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(ds).state;
                DictionaryInfo[] assets = engine.loadDictionaryList();
                HashMap<String, String> resultSet = new HashMap<String, String>();
                // Query the server timestamp of each dictionary
                for (int i = 0; i < assets.length; i++) {
                    try {
                        String name = assets[i].id;
                        String url = assets[i].url;

                        // Paid editions prefer the alternate URL and fall back to the normal one
                        // when it is null.
                        if (MSDictApp.isPaidEdition(ds)) {
                            url = assets[i].alternateUrl;
                        }

                        if (url == null) {
                            url = assets[i].url;
                        }

                        url += "&record=1";

                        URL assetUrl = new URL(url);

                        // Only the response header is read, and each connection is disconnected
                        // after its header.
                        HttpURLConnection connection = (HttpURLConnection) assetUrl.openConnection();
                        connection.connect();

                        String timestamp = connection.getHeaderField("X-MSDict-Timestamp");

                        // A missing header stores null, which onPostExecute skips.
                        resultSet.put(name, timestamp);

                        connection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return resultSet;
            }
            default: {
                String threadName = Thread.currentThread().getName();
                // The thread's name carries this task's hash code while the task runs and is
                // restored in the finally block, even on failure.
                Thread.currentThread().setName("VoidTask " + hashCode());
                try {
                    // The running flag is cleared in its own finally block, so it is false again
                    // before any error is reported.
                    ErrorReporter.setTaskRunning(true);
                    try {
                        runPayload();
                    } finally {
                        ErrorReporter.setTaskRunning(false);
                    }
                } catch (Throwable e) {
                    // Failures whose text contains FIS_AUTH_ERROR are dropped without a report;
                    // the mode 1 result is always null.
                    if (!e.toString().contains("FIS_AUTH_ERROR")) {
                        ErrorReporter.report(e);
                    }
                } finally {
                    Thread.currentThread().setName(threadName);
                }
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0: {
                HashMap<String, String> resultSet = (HashMap<String, String>) result;
                DownloadService ds = (DownloadService) this.ds;
                super.onPostExecute(resultSet);
                for (Map.Entry<String, String> pairs : resultSet.entrySet()) {
                    String name = pairs.getKey();
                    String timestamp = pairs.getValue();
                    if (timestamp == null) {
                        continue;
                    }
                    MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(ds).state;
                    String folder = engine.getCacheFolder();
                    StringBuilder sb = StringFormatter.newBuilderOf(folder);
                    sb.append(PathEncoder.encode(name));
                    folder = sb.toString();
                    if (folder.endsWith("/")) {
                        folder = TextHelper.trimSuffix(1, 0, folder);
                    }

                    File file = new File(folder);
                    // File.lastModified gives 0 for a missing file, so a dictionary without a
                    // local copy dates from the epoch and any parsed server date counts as newer.
                    Date lastModifiedDate = new Date(file.lastModified());

                    DateFormat df = DateFormat.getTimeInstance();
                    df.setTimeZone(TimeZone.getTimeZone("utc"));
                    String[] timeStringParts = df.format(lastModifiedDate).split(":");
                    if (timeStringParts.length == 3) {
                        try {
                            int hour = Integer.parseInt(timeStringParts[0]);
                            if (timeStringParts[2].contains("pm") || timeStringParts[2].contains("PM")) {
                                hour = hour % 12 + 12;
                            } else if (timeStringParts[2].contains("am") || timeStringParts[2].contains("AM")) {
                                hour %= 12;
                            }
                            lastModifiedDate.setHours(hour);
                        } catch (Exception e) {
                        }
                    }

                    Date serverlastModifiedDate = null;
                    try {
                        serverlastModifiedDate = ((SimpleDateFormat) formatter).parse(timestamp);
                    } catch (ParseException e) {
                        // The analytics event is sent at most once per preferences store because
                        // the flag is committed before logging; the date stays null, so this entry
                        // is skipped.
                        SharedPreferences prefs = ds.getSharedPreferences("DOWNLOAD_SERVICE_PREFS", Context.MODE_PRIVATE);
                        boolean fbReportDone = prefs.getBoolean("PREFS_KEY_SEND_TO_FIREBASE", false);
                        if (!fbReportDone) {
                            prefs = ds.getSharedPreferences("DOWNLOAD_SERVICE_PREFS", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("PREFS_KEY_SEND_TO_FIREBASE", true);
                            editor.commit();
                            AnalyticsLogger.logEventWithParam(ds, "Wrong_Timestamp", timestamp);
                        }
                        e.printStackTrace();
                    }

                    // The loop stops after the first broadcast, so one run sends at most one
                    // intent; which dictionary triggers it depends on HashMap order.
                    if (serverlastModifiedDate != null && lastModifiedDate.before(serverlastModifiedDate)) {
                        Intent i = new Intent("com.fenlerel.msdict.intent.action.ACTION_UPDATE_DATABASE");
                        LocalBroadcastManager.getInstance(ds).sendBroadcast(i);
                        break;
                    }
                }
                return;
            }
            default: {
                try {
                    runCompletion();
                } catch (Throwable e) {
                    ErrorReporter.report(e);
                }
                return;
            }
        }
    }

    public DictionaryUpdateTask(Runnable backgroundTask, Runnable afterTask) {
        mode = 1;
        this.formatter = backgroundTask;
        this.ds = afterTask;
    }
}
