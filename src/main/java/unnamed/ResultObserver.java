/*
 * Receives an async result's subscription, success value, empty completion or error.
 */
package unnamed;

public interface ResultObserver {
    void onSubscribe(Disposable disposable);
    void onComplete();
    void onError(Throwable error);
    void onSuccess(Object value);
}
