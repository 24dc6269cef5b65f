/*
 * Keeps the session's access token fresh: start() schedules the manager's refresh for shortly
 * before the token expires (at once when it is about to expire already).
 */
package unnamed;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;

public final class SessionMonitor {
    public final DialogContext manager;

    public SessionMonitor(DialogContext manager) {
        this.manager = manager;
    }

    public void start() {
        ApiClient client = manager.getApiClient();
        if (client == null) {
            return;
        }
        ApiTokenAndExpiration token = client.tokenAndExpiration;
        BaseApplication.mainHandler.removeCallbacks(manager.refreshRunnable);
        BaseApplication.mainHandler.postDelayed(manager.refreshRunnable, Math.max(0L, token.computeAboutToExpireDelta()));
    }
}
