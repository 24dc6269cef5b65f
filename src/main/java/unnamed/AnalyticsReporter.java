/*
 * The start report of the edition that MSDictApp.isOxfordEnglishEdition matches
 * (BaseActivity2.onStartImpl runs it once the licence is accepted): logs the start to the app's
 * analytics off the main thread, then runs the listener, if any. A null context means the
 * application's.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

public final class AnalyticsReporter extends AsyncTask<Void, Void, Void> {
    public final Context context;
    public final Runnable listener;

    public AnalyticsReporter(Context context, Runnable listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        AnalyticsLogger.logEvent(context != null ? context : BaseApplication.dictApp, "edition_start");
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (listener != null) {
            listener.run();
        }
    }
}
