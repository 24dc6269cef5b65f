/*
 * A notification job that arrived before the id store was ready (ActionRunnable kind 6). It waits
 * on EncryptedIdStore.pendingCallbacks and, once the store is ready, dispatches the job and tells
 * JobScheduler it is done.
 */
package unnamed;

import android.app.job.JobParameters;

import com.fenlerel.msdict.notifications.NotificatorJobService;

public final class PendingJob implements Finishable {
    public final NotificatorJobService service;
    public final JobParameters parameters;

    public PendingJob(NotificatorJobService service, JobParameters parameters) {
        this.service = service;
        this.parameters = parameters;
    }

    @Override
    public final void onReady() {
        service.dispatchJob(parameters, EncryptedIdStore.instance);
        service.jobFinished(parameters, false);
    }
}
