/*
 * A disposable registry that adds and removes Context2 listeners and wraps Task2 listeners as
 * Runnables.
 */
package unnamed;

public interface ListenerRegistry extends Disposable2 {
    Runnable createRunnable(Task2 listener);
    void addListener(Context2 listener);
    void removeListener(Context2 listener);
}
