/*
 * Brings the app's notifications and the tap-to-translate service up to date with the settings,
 * when run or when the remote config fetch it waits for is done (WordOfTheDayHandler).
 */
package unnamed;

public interface NotificationRefresher extends Runnable, TaskCompleter {
}
