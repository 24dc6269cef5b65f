/*
 * Tells whether the promo notifications (bulk, trial and personal) are suppressed for this app:
 * they are when the dictionary's settings do not turn notifications on. Notificator then schedules
 * only the word of the day and the "None" job that keeps the daily schedule going.
 */
package unnamed;

import android.content.Context;

public final class DoubleMath {
    private DoubleMath() {
    }

    public static boolean isSuppressed(Context context) {
        return !((MSDictEngine) MSDictEngine2.getInstance(context).state).notifications;
    }
}
