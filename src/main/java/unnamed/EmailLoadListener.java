/*
 * Told when the account service could not load the account's email (ApiErrorCode.couldNotLoadEmail).
 */
package unnamed;

public interface EmailLoadListener {
    void onCouldNotLoadEmail();
}
