/*
 * Keeps CoordinatorShowHideLayout.scrollOffset at the app bar's vertical offset (0 when fully
 * shown, negative as it scrolls away).
 */
package unnamed;

import com.fenlerel.msdict.viewer.views.CoordinatorShowHideLayout;
import com.google.android.material.appbar.AppBarLayout;

public final class ShowHideOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final CoordinatorShowHideLayout layout;

    public ShowHideOffsetListener(CoordinatorShowHideLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        layout.scrollOffset = verticalOffset;
    }
}
