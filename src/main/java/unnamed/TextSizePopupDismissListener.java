/*
 * Closing the article pager's text size popup: the popup is marked gone and the options menu is
 * rebuilt, so the text size icon shows it.
 */
package unnamed;

import android.widget.PopupWindow;

public final class TextSizePopupDismissListener implements PopupWindow.OnDismissListener {
    public final ArticlePagerFragment pager;

    public TextSizePopupDismissListener(ArticlePagerFragment pager) {
        this.pager = pager;
    }

    @Override
    public final void onDismiss() {
        ArticlePagerFragment.textSizeBarShown = false;
        if (pager.isAdded()) {
            pager.requireActivity().invalidateOptionsMenu();
        }
    }
}
