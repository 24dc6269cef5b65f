/*
 * A request for the account's email (SwitchDelegate kind 24): callback gets the outcome once,
 * listener is told when the email could not be loaded.
 */
package unnamed;

public final class EmailLoadRequest {
    public ResultCallback callback;
    public final EmailLoadListener listener;

    public EmailLoadRequest(ResultCallback callback, EmailLoadListener listener) {
        this.callback = callback;
        this.listener = listener;
    }
}
