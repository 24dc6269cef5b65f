/*
 * Runnable of a ResponsiveDialog picked by kind: 0 runs after a back key release that was
 * canceled and closes the dialog as its toolbar's back arrow does; 1 runs after a configuration
 * change and sizes the dialog again.
 */
package unnamed;

public final class DialogCallback implements Runnable {
    public final ResponsiveDialog dialog;
    public final int kind;

    public DialogCallback(ResponsiveDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            dialog.cancel();
        } else {
            dialog.applySizing(dialog.dialogContainer);
        }
    }
}
