/*
 * Runs on the main thread for the connect manager: with a manager and a runnable it runs the
 * runnable (ConnectDelegate.postEvent); with only a manager (at start) it tells the listeners
 * that the login state is known (loginEnabledChanged).
 */
package unnamed;

public final class ConnectEventRunnable implements Runnable {
    public final DialogContext manager;
    public final Object target;

    public ConnectEventRunnable(DialogContext manager, Object target) {
        this.manager = manager;
        this.target = target;
    }

    @Override
    public void run() {
        if (manager != null && target instanceof Runnable) {
            ((Runnable) target).run();
        } else if (target instanceof DialogContext) {
            ((DialogContext) target).notifyEvent(SyncEvent.loginEnabledChanged, null, null);
        }
    }
}
