/*
 * Click handler that cancels a delayed action keyed by a string in the owning adapter, then drops
 * the key from the adapter's pending set and redraws the row.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public final class InviteRemovalClickListener implements View.OnClickListener {
    public final PendingRemovalAdapter owner;
    public final String key;
    public final RecyclerView.ViewHolder holder;

    public InviteRemovalClickListener(PendingRemovalAdapter owner, String key, RecyclerView.ViewHolder holder) {
        this.owner = owner;
        this.key = key;
        this.holder = holder;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        PendingRemovalAdapter owner = this.owner;
        HashMap map = owner.pendingRunnables;
        String str = this.key;
        // The runnable may already have run or never been scheduled, so a missing entry skips only
        // the cancellation.
        Runnable runnable = (Runnable) map.get(str);
        if (runnable != null) {
            map.remove(str);
            owner.handler.removeCallbacks(runnable);
        }
        owner.pendingRemovals.remove(str);
        // Uses the holder's current adapter position rather than a stored one, so the redraw
        // targets the row where the item now sits.
        owner.notifyItemChanged(this.holder.getAdapterPosition());
    }
}
