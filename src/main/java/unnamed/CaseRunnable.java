/*
 * A Runnable whose work is chosen by kind. Kind 3 lets a ProcessLifecycleTracker check whether the
 * app has gone to the background.
 */
package unnamed;

public final class CaseRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public CaseRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                ((ProcessLifecycleTracker) target).checkBackground();
                return;
            default:
                return;
        }
    }
}
