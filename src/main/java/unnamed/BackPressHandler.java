/*
 * While the favourites list is in edit mode, the back key leaves edit mode instead of the screen.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

public final class BackPressHandler extends OnBackPressedCallback {
    public final FavoritesFragment fragment;

    public BackPressHandler(FavoritesFragment fragment) {
        super(true);
        this.fragment = fragment;
    }

    @Override
    public final void handleOnBackPressed() {
        fragment.toggleEditMode();
        fragment.adapter.notifyDataSetChanged();
    }
}
