/*
 * A callback that waits for the id store: it is queued until the store is ready, then told so.
 */
package unnamed;

public interface Finishable {
    void onReady();
}
