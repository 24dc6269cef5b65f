/*
 * The undo button of a swiped favourites row: cancels the delayed removal of the row's bookmark
 * and shows the row again.
 */
package unnamed;

import android.view.View;

public final class UndoClickListener implements View.OnClickListener {
    public final WordListAdapter owner;
    public final WordListViewHolder holder;

    public UndoClickListener(WordListAdapter owner, WordListViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int position = holder.getAdapterPosition();
        String key = owner.fragment.currentFolder.getValueAt(position);
        Runnable removal = (Runnable) owner.pendingTasks.remove(key);
        if (removal != null) {
            owner.handler.removeCallbacks(removal);
        }
        owner.pendingDeletes.remove(key);
        owner.notifyItemChanged(position);
    }
}
