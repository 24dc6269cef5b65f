/*
 * Runnable posted by a touch handler, picked by kind: 21 gives the focus to the view of the
 * ContentPanel that the ViewClickHandler in target was made for, once the touch has been handled.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public DispatchRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 21) {
            ((ContentPanel) ((ViewClickHandler) target).target).view.requestFocus();
        }
    }
}
