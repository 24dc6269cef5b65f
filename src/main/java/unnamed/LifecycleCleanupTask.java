package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runnable picked by kind: 15 and 16 close a sign-up dialog from its confirm dialog, 25 sizes a
 * ResponsiveDialog again after its host view was laid out, 28 redraws a grid's item spacing.
 */
public final class LifecycleCleanupTask implements Runnable {
    public final int kind;
    public final Object payload;
    public LifecycleCleanupTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int tag = this.kind;
        Object target = this.payload;
        switch (tag) {
            case 15: {
                AuthUtils auth = (AuthUtils) target;
                auth.clearAndDismiss();
                return;
            }
            case 16: {
                SignUpTask task = (SignUpTask) target;
                task.clearAndDismiss();
                return;
            }
            case 25: {
                ResponsiveDialog dialog = (ResponsiveDialog)((LayoutChangeListener)target).owner;
                dialog.applySizing(dialog.dialogContainer);
                return;
            }
            case 28: {
                ((RecyclerView) target).invalidateItemDecorations();
                return;
            }
        }
    }
}
