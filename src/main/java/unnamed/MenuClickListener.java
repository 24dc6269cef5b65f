/*
 * The click listener of the favourites' menu_item_settings (shown while the tree holds folders):
 * it offers the flashcard decks, whose first ones are the folders.
 */
package unnamed;

import android.view.MenuItem;

import com.fenlerel.msdict.viewer.FlashcardActivity;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {
    public final FavoritesFragment fragment;

    public MenuClickListener(FavoritesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        FlashcardActivity.chooseDeck(fragment.requireActivity());
        return true;
    }
}
