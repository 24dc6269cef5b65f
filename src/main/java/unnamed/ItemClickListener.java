/*
 * Forwards a click on a list row to the adapter's fragment, passing the row's adapter position.
 */
package unnamed;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final WordListAdapter owner;
    public final WordListViewHolder holder;

    public ItemClickListener(WordListAdapter wordListAdapter, WordListViewHolder holder) {
        this.owner = wordListAdapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read when the click happens, not when the row was bound, so it reflects
        // the holder's current place.
        this.owner.fragment.onItemClick(this.holder.getAdapterPosition());
    }
}
