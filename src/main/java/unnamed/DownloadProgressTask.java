/*
 * Updates the download notification's progress bar with the progress across all files, and reposts
 * the notification only when the computed value changes.
 */
package unnamed;

import com.fenlerel.msdict.notifications.Notificator;
import com.fenlerel.msdict.viewer.DownloadService;

public final class DownloadProgressTask implements Runnable {
    public final DownloadService service;
    public final long bytesRead;
    public final long totalBytes;

    public DownloadProgressTask(DownloadService service, long bytesRead, long totalBytes) {
        this.service = service;
        this.bytesRead = bytesRead;
        this.totalBytes = totalBytes;
    }

    @Override
    public final void run() {
        DownloadService service = this.service;

        // Each file counts for 100 units. For example, totalCount 3, pendingCount 2 and 50 of 200
        // bytes read give 25 + 200 = 225 out of a maximum of 300.
        int maxProgress = service.totalCount * 100;
        // The division is on longs, so a totalBytes of zero throws ArithmeticException.
        long estimatedProgress = 100L * bytesRead / totalBytes
                + (service.pendingCount * 100);

        // lastUpdateTime stores the last progress value posted, not a time, so an unchanged value
        // skips the repost.
        if (service.lastUpdateTime == estimatedProgress) {
            return;
        }
        service.lastUpdateTime = estimatedProgress;

        service.notification.contentView.setProgressBar(
                R.id.progressBar,
                maxProgress,
                (int) estimatedProgress, false
        );

        Notificator.postNotification(service, service.notification, 1001);
    }
}
