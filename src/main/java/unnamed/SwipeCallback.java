/*
 * Lets list rows be swiped left but never dragged, and defers the swipe's effect. A swipe adds the
 * row's key to the adapter's pendingDeletes, posts the row's removal on the adapter's handler
 * 3000 ms later, and stores it in pendingTasks under the same key. All state is read live through
 * owner, its adapter and the adapter's fragment.currentFolder, so the callback holds no copy of
 * its own.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class SwipeCallback extends ItemTouchHelper.SimpleCallback {
    /**
     * Read on every call rather than cached, so editMode and adapter changes take effect at once.
     */
    public final FavoritesFragment owner;

    public SwipeCallback(FavoritesFragment fragment) {
        // Drag flags 0 and swipe flag LEFT: super.getSwipeDirs can only ever return LEFT.
        super(0, ItemTouchHelper.LEFT);
        this.owner = fragment;
    }

    @Override
    public final int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // -1 is RecyclerView's no-position value for a holder that is not bound.
        int adapterPosition = viewHolder.getAdapterPosition();
        if (adapterPosition != -1) {
            FavoritesFragment fragment = this.owner;
            WordListAdapter adapter = fragment.adapter;
            String itemKey = adapter.fragment.currentFolder.getValueAt(adapterPosition);
            // A key already pending cannot be swiped again, which keeps onSwiped from scheduling
            // it twice.
            if (!adapter.pendingDeletes.contains(itemKey)) {
                // Folder rows (getLeafAt returns non-null) are never swipeable.
                if (this.owner.adapter.fragment.currentFolder.getLeafAt(adapterPosition) != null) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }
        }
        return 0;
    }

    /** Index of the child of folder that holds value, or -1. */
    public static int indexOfValue(TreeNode folder, String value) {
        for (int i = 0; i < folder.getChildCount(); i++) {
            if (folder.getChild(i).findByValue(value) != null) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final boolean isItemViewSwipeEnabled() {
        return !this.owner.editMode;
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (viewHolder.getAdapterPosition() != -1) {
            View view = viewHolder.itemView;
            // Negative dX means a leftward offset. Resetting to 1.0 matters because holders are
            // recycled and could keep the faded alpha.
            if (dX < 0.0f) {
                view.setAlpha(0.5f);
            } else {
                view.setAlpha(1.0f);
            }
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int adapterPosition = viewHolder.getAdapterPosition();
        FavoritesFragment fragment = this.owner;
        WordListAdapter adapter = fragment.adapter;
        String itemKey = adapter.fragment.currentFolder.getValueAt(adapterPosition);
        ArrayList pendingDeletes = adapter.pendingDeletes;
        if (!pendingDeletes.contains(itemKey)) {
            // Mark the item as pending and run its task after a delay
            pendingDeletes.add(itemKey);
            Runnable deleteTask = () -> adapter.removeItem(indexOfValue(adapter.fragment.currentFolder, itemKey));
            adapter.handler.postDelayed(deleteTask, 3000L);
            adapter.pendingTasks.put(itemKey, deleteTask);
            // Rebinds only that row now that its key is pending.
            adapter.notifyItemChanged(adapterPosition);
        }
        // Leaving edit mode changes every row, hence the full notifyDataSetChanged rather than a
        // single-item update.
        if (this.owner.editMode) {
            this.owner.toggleEditMode();
            this.owner.adapter.notifyDataSetChanged();
        }
    }
}
