/*
 * The click listener of the favourites' menu_item_settings (shown while the tree holds folders).
 * Nothing in the code says what that item opens, so the click is not consumed here and goes on
 * to FavoritesFragment.onOptionsItemSelected.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final FavoritesFragment fragment;

    public MenuClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
