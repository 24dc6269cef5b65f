/*
 * After a configuration change, once the toolbar is laid out again, the article pager's text
 * size popup takes the toolbar's new width (it hangs below the toolbar at its full width).
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ArticlePagerFragment pager;
    public final ViewTreeObserver observer;

    public ToolbarLayoutListener(ArticlePagerFragment pager, ViewTreeObserver observer) {
        this.pager = pager;
        this.observer = observer;
    }

    @Override
    public final void onGlobalLayout() {
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        if (pager.textSizePopup != null && pager.textSizePopup.isShowing()) {
            View toolbar = pager.getToolbarView();
            pager.textSizePopup.update(toolbar, toolbar.getWidth(), pager.textSizePopup.getHeight());
        }
    }
}
