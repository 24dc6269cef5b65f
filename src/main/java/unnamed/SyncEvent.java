/*
 * Lists the login and sync state changes that can be signalled; name() and valueOf use the
 * lower-camel-case spellings shown.
 */
package unnamed;

public enum SyncEvent {
    loggedIn, loggedOut, profileChanged,
    loginEnabledChanged,
    /**
     * The application data might have changed.
     */
    dataChanged,
    loginSkipped,
    loginSyncComplete,
    userChanged
}
