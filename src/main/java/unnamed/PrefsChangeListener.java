/*
 * Hears the bookmark preferences for the favourites list (kind 0, the only kind built): every
 * save of the tree (AppPrefs.saveBookmarks) redraws the list and its empty text.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final FavoritesFragment fragment;
    public final int kind;

    public PrefsChangeListener(FavoritesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (fragment.recyclerView != null) {
            fragment.updateEmptyState();
        }
    }
}
