/*
 * The delete icon of a folder row in the favourites list: removes the folder, with everything in
 * it, from the current folder and saves the tree.
 */
package unnamed;

import android.view.View;

public final class DeleteClickListener implements View.OnClickListener {
    public final WordListAdapter owner;
    public final WordListViewHolder holder;

    public DeleteClickListener(WordListAdapter owner, WordListViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        owner.removeItem(holder.getAdapterPosition());
    }
}
