/*
 * Packs a deferred call and its two arguments into one Runnable. kind picks which static helper or
 * method run invokes, and first and second are cast to the types that branch expects. Most
 * branches forward straight to a library helper. The notable one prepares application state for a
 * scheduled job: it runs the job at once when state exists and otherwise queues it. A kind that
 * does not match the stored objects' types fails with ClassCastException when run executes, not
 * when the object is built.
 */
package unnamed;

import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import com.facebook.GraphRequestBatch;
import com.facebook.ProgressOutputStream;
import com.facebook.appevents.aam.MetadataViewObserver;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.codeless.ViewIndexer$schedule$indexingTask$1;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.login.LoginLogger;
import com.facebook.login.widget.LoginButton;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.RemoteConfigKt$configUpdates$1$registration$1;
import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.msdict.notifications.NotificatorJobService;
import com.fenlerel.msdict.viewer.MainActivity;

import java.util.List;
import java.util.concurrent.ScheduledFuture;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run; 0 to 16 have their own case, and any other value runs the
     * ViewTransition branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /**
     * Convenience form for kind 1; the string goes into second and the button into first, which is
     * where case 1 reads them.
     */
    public ActionRunnable(String str, LoginButton loginButton) {
        this.kind = 1;
        this.second = str;
        this.first = loginButton;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LoginButton.b((LoginButton) this.first, (FetchedAppSettings) this.second);
                return;
            case 1:
                LoginButton.c((String) this.second, (LoginButton) this.first);
                return;
            case 2:
                LoginLogger.a((LoginLogger) this.first, (Bundle) this.second);
                return;
            case 3:
                {
                    MainActivity activity = (MainActivity) this.first;
                    ArticlePagerFragment fragment = (ArticlePagerFragment) this.second;
                    int counter = MainActivity.counter;
                    activity.showFragment(fragment);
                    return;
                }
            case 4:
                MetadataViewObserver.a((View) this.first, (MetadataViewObserver) this.second);
                return;
            case 5:
                RequestBuilder builder = (RequestBuilder) this.first;
                ApiToken other = (ApiToken) this.second;
                // The token is wrapped in an ApiErrorMapper before it reaches the builder's result
                // callback.
                builder.onResult(new ApiErrorMapper(other));
                return;
            case 6:
                {
                    NotificatorJobService service = (NotificatorJobService) this.first;
                    JobParameters parameters = (JobParameters) this.second;
                    int jobCount = NotificatorJobService.jobCount;
                    // A null shared instance means state is not ready, so the branch tries to
                    // build it with the service as context.
                    AppState state = AppState.instance;
                    if (state == null) {
                        try {
                            AppInitializer.init(service);
                            AppStateLoader.load(service, null);
                            // Read again after loading, because the shared static instance, not a
                            // return value, carries the result; if it is still null the job is
                            // queued.
                            state = AppState.instance;
                        } catch (Exception e) {
                            // initialization failed; the job waits for the state below
                        }
                    }
                    if (state != null) {
                        service.runJob(parameters, state);
                        // false tells JobScheduler no reschedule is needed; this happens only on
                        // the immediate path, and the queued path does not call jobFinished in
                        // this branch.
                        service.jobFinished(parameters, false);
                    } else {
                        PendingJob pendingJob = new PendingJob(service, parameters);
                        // The job is parked on a shared static list rather than run, so it stays
                        // pending until something outside this branch takes it from that list.
                        AppState.waiting.add(pendingJob);
                    }
                    return;
                }
            case 7:
                ProgressOutputStream.b((GraphRequestBatch.OnProgressCallback) this.first, (ProgressOutputStream) this.second);
                return;
            case 8:
                RemoteConfigKt$configUpdates$1$registration$1.a((ExecutionContext) this.first, (ConfigUpdate) this.second);
                return;
            case 9:
                RemovalListeners.a((RemovalListener) this.first, (RemovalNotification) this.second);
                return;
            case 10:
                ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) this.first, (Typeface) this.second);
                return;
            case 11:
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) this.first, (WindowLayoutInfo) this.second);
                return;
            case 12:
                Task.Companion.b((ScheduledFuture) this.first, (TaskCompletionSource) this.second);
                return;
            case 13:
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) this.first, (Uri) this.second);
                return;
            case 14:
                UserMetadata.b((UserMetadata) this.first, (List) this.second);
                return;
            case 15:
                ViewIndexer.b((ViewIndexer) this.first, (ViewIndexer$schedule$indexingTask$1) this.second);
                return;
            case 16:
                ViewIndexer.a((String) this.first, (ViewIndexer) this.second);
                return;
            default:
                // Reached for kind 17 and above or any negative kind; second must be a View array.
                ViewTransition.a((ViewTransition) this.first, (View[]) this.second);
        }
    }
}
