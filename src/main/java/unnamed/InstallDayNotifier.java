/*
 * Defers a notification schedule until onReady is called, using the context and enabled flag
 * captured at construction.
 */
package unnamed;

import android.content.Context;

import com.fenlerel.msdict.notifications.Notificator;

import java.util.ArrayList;

public final class InstallDayNotifier implements Finishable {
    public final Context context;
    public final boolean enabled;

    public InstallDayNotifier(Context context, boolean z) {
        this.context = context;
        this.enabled = z;
    }
    @Override
    public final void onReady() {
        ArrayList callbacks = EncryptedIdStore.pendingCallbacks;
        Context context = this.context;
        // INSTALL_DAY is read from the trial preferences, defaulting to 0 when it was never
        // stored, and passed with the enabled flag to Notificator.r.
        Notificator.createChannelsAndSchedule(context, WotdDataFetcher.getPrefs(context).getInt("INSTALL_DAY", 0), this.enabled);
    }
}
