/*
 * Callback pair for success and failure, each given a LifecycleListener.
 */
package unnamed;

public interface ResultListener {
    void onSuccess(LifecycleListener destroyable);

    void onFailure(LifecycleListener destroyable);
}
