/*
 * Packs a deferred call and its two arguments into one Runnable. kind picks which method run
 * invokes, and first and second are cast to the types that branch expects. Kind 6 prepares
 * application state for a scheduled job: it runs the job at once when state exists and otherwise
 * queues it. A kind that
 * does not match the stored objects' types fails with ClassCastException when run executes, not
 * when the object is built.
 */
package unnamed;

import android.app.job.JobParameters;

import com.fenlerel.connect.common.beans.ApiToken;
import com.fenlerel.msdict.notifications.NotificatorJobService;
import com.fenlerel.msdict.viewer.MainActivity;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run: 3 shows an article pager, 5 hands a token to a request builder,
     * 6 runs a notification job; any other value does nothing.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                {
                    MainActivity activity = (MainActivity) this.first;
                    ArticlePagerFragment fragment = (ArticlePagerFragment) this.second;
                    activity.showContentFragment(fragment);
                    return;
                }
            case 5:
                LoggedCallback builder = (LoggedCallback) this.first;
                ApiToken other = (ApiToken) this.second;
                // The token is wrapped in an ApiErrorMapper before it reaches the builder's result
                // callback.
                builder.onResult(new ApiErrorMapper(other));
                return;
            case 6:
                {
                    NotificatorJobService service = (NotificatorJobService) this.first;
                    JobParameters parameters = (JobParameters) this.second;
                    // A null shared instance means state is not ready, so the branch tries to
                    // build it with the service as context.
                    EncryptedIdStore state = EncryptedIdStore.instance;
                    if (state == null) {
                        try {
                            WotdDataFetcher.initPrefs(service);
                            ZipUtil.ensureInitialized(service, null);
                            // Read again after loading, because the shared static instance, not a
                            // return value, carries the result; if it is still null the job is
                            // queued.
                            state = EncryptedIdStore.instance;
                        } catch (Exception e) {
                            // initialization failed; the job waits for the state below
                        }
                    }
                    if (state != null) {
                        service.dispatchJob(parameters, state);
                        // false tells JobScheduler no reschedule is needed; a queued job finishes
                        // in PendingJob.
                        service.jobFinished(parameters, false);
                    } else {
                        PendingJob pendingJob = new PendingJob(service, parameters);
                        // The job is parked on the store's callback list; it runs and finishes when
                        // the store becomes ready.
                        EncryptedIdStore.pendingCallbacks.add(pendingJob);
                    }
                    return;
                }
        }
    }
}
