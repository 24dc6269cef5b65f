/*
 * Work that runs when a Play services task has ended, whether it succeeded or failed (the remote
 * config fetch of AppSettings.fetchRemoteConfig).
 */
package unnamed;

public interface TaskCompleter {
    void onDone();
}
