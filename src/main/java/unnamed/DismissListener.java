/*
 * Dismiss listener that picks its action from kind. Kind 0 marks the owning host's dialog as no
 * longer visible, and any other kind finishes the target activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Shares one mutable field set between three unrelated roles, and the constructor decides which
 * role by the object it stores in sink. The no-argument form holds a main-looper Handler used by
 * recycleOrPost. The HitTestResult form backs the write methods, which append text into its
 * growable char buffer. The SignInDialogHolder form backs execute. Each method casts sink to the
 * type its role needs, so calling a method that does not match the constructor throws
 * ClassCastException. inUse also changes meaning: it is a reentrancy guard for recycling and a
 * phone-versus-email choice in execute.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DismissListener(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((DialogOwner) ((DialogHolder) obj).owner).host.setDialogVisible(false);
                return;
            default:
                ((Activity) obj).finish();
                return;
        }
    }
}
