/*
 * When the daily usage events are due. After an event is sent, its callback stores the next due
 * time, one day on, under the event's key in the "com.fenlerel.office.timesettings" preferences
 * (KeyHandler for the test event and the ping, CountryCodePicker for "active"). An event is due
 * once that time has passed, and always when none is stored.
 */
package unnamed;

public final class EventSchedule {
    private EventSchedule() {
    }

    public static boolean isDue(String key) {
        return System.currentTimeMillis() >= Prefs.get("com.fenlerel.office.timesettings").getLong(key, 0L);
    }
}
