package unnamed;

import android.widget.PopupWindow;

/**
 * When the popup closes, it clears the static sTabletMode flag and invalidates the activity's
 * options menu so that the menu is rebuilt.
 */
public final class TextSizeDismissListener implements PopupWindow.OnDismissListener {
    public final ArticlePagerFragment owner;

    public TextSizeDismissListener(ArticlePagerFragment articlePagerFragment) {
        this.owner = articlePagerFragment;
    }

    @Override
    public final void onDismiss() {
        ArticlePagerFragment.sTabletMode = false;
        this.owner.getActivity().invalidateOptionsMenu();
    }
}
