/*
 * Delayed steps of a screen, chosen by kind. Kind 5: the article pager's one-time swipe hint is
 * hidden once its fade-out has run.
 */
package unnamed;

import android.view.View;

public final class IndexedRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public IndexedRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                ArticlePagerFragment pager = (ArticlePagerFragment) target;
                if (pager.swipeHintView != null) {
                    pager.swipeHintView.setVisibility(View.GONE);
                }
                return;
            }
            default:
        }
    }
}
