/*
 * Base of the callbacks that receive the outcome of an image request: onSuccess gets the result,
 * onError the failure. While active is false the loader reports nothing to it.
 */
package unnamed;

public abstract class RequestCallback {
    public boolean active;

    public RequestCallback(boolean active) {
        this.active = active;
    }

    public abstract void onError(Exception ex);

    public abstract void onSuccess(Object obj);
}
