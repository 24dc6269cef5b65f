package unnamed;

import android.view.View;

/**
 * Layout listener that ResponsiveDialog puts on its host activity's content view (kind 0): when
 * the host changes size, the dialog is sized again once the layout pass is over. The
 * tap-to-translate help (kind 2) lays itself out and needs no sizing pass.
 */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final Object owner;

    public LayoutChangeListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (kind == 0 && (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop)) {
            v.post(new LifecycleCleanupTask(this, 25));
        }
    }
}
