/*
 * Brings the app's notifications and the tap-to-translate service up to date with the settings,
 * when run or when its action fires (WordOfTheDayHandler).
 */
package unnamed;

public interface NotificationRefresher extends Runnable {
    void onAction();
}
