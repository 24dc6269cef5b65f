/*
 * Handles a long press on a list row by toggling the favorites fragment's edit mode. Entering edit
 * mode flips the pressed row's entry in the adapter's position-to-Boolean selection map, while
 * leaving it clears every selection. In both cases the list is redrawn and the fragment's menu
 * refreshed.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;

public final class SelectionLongClickListener implements View.OnLongClickListener {
    public final WordListAdapter adapter;
    public final WordListViewHolder holder;

    public SelectionLongClickListener(WordListAdapter adapter, WordListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        WordListAdapter adapter = this.adapter;
        FavoritesFragment favoritesFragment = adapter.fragment;
        favoritesFragment.toggleEditMode();
        boolean z = favoritesFragment.editMode;
        HashMap hashMap = adapter.selectedPositions;
        Object obj = this.holder;
        if (z) {
            WordListViewHolder holder = (WordListViewHolder) obj;
            Boolean bool = (Boolean) hashMap.get(Integer.valueOf(holder.getAdapterPosition()));
            // A missing entry counts as unselected, so the first press on a position stores true
            // and a second press stores false.
            hashMap.put(Integer.valueOf(holder.getAdapterPosition()), Boolean.valueOf(bool == null || !bool.booleanValue()));
        } else {
            hashMap.clear();
        }
        adapter.notifyDataSetChanged();
        favoritesFragment.updateMenuVisibility();
        // Returning false reports the long click as not consumed.
        return false;
    }
}
