/*
 * Runnable that scrolls a ScrollView to the vertical offset returned by its getBottom(), with the
 * horizontal offset 0. Every kind value, including unknown ones, takes the same action, so kind
 * never changes the result.
 */
package unnamed;

import android.widget.ScrollView;

public final class ScrollToBottom implements Runnable {
    public final int kind;
    public final ScrollView scrollView;

    public ScrollToBottom(ScrollView scrollView, int i) {
        this.kind = i;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        // All five branches are identical, so a change to the scroll behaviour must be repeated in
        // each one to keep the kinds in step.
        int i = this.kind;
        Object target = this.scrollView;
        ScrollView scrollView;
        switch (i) {
            case 0:
                scrollView = ((ScrollView) target);
                scrollView.scrollTo(0, scrollView.getBottom());
                return;
            case 1:
                scrollView = ((ScrollView) target);
                scrollView.scrollTo(0, scrollView.getBottom());
                return;
            case 2:
                scrollView = ((ScrollView) target);
                scrollView.scrollTo(0, scrollView.getBottom());
                return;
            case 3:
                scrollView = ((ScrollView) target);
                scrollView.scrollTo(0, scrollView.getBottom());
                return;
            default:
                scrollView = ((ScrollView) target);
                scrollView.scrollTo(0, scrollView.getBottom());
                return;
        }
    }
}
