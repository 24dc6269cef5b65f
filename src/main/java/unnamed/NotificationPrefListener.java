/*
 * The settings switches around the word of the day (kind 1 "word_day", kind 0 "circle_share"):
 * each change is accepted and stored by the switch; switching the daily notification on schedules
 * it again.
 */
package unnamed;

import android.preference.Preference;

import com.fenlerel.msdict.notifications.Notificator;

public final class NotificationPrefListener implements Preference.OnPreferenceChangeListener {
    public final int kind;

    public NotificationPrefListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (kind == 1 && Boolean.TRUE.equals(newValue)) {
            Notificator.refreshNotifications(preference.getContext(), false);
        }
        return true;
    }
}
