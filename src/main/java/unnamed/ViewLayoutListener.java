/*
 * Layout listener that ResponsiveDialog2 puts on its host activity's content view: when the host
 * changes size, the dialog's window is sized again once the layout pass is over.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ViewLayoutListener implements View.OnLayoutChangeListener {
    public final ResponsiveDialog2 dialog;
    public final ViewGroup layout;

    public ViewLayoutListener(ResponsiveDialog2 dialog, ViewGroup layout) {
        this.dialog = dialog;
        this.layout = layout;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            v.post(() -> dialog.applyWindowSize(layout));
        }
    }
}
