/*
 * The rows of the recent-words list (ListFragment). Removing a word first marks it pending: its
 * row shows the undo button, and the word leaves the store only when the delayed removal runs.
 * The undo button (InviteRemovalClickListener) cancels that removal; clearing the list
 * (OnClickDispatcher kind 5) drops every pending one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerel.msdict.viewer.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class PendingRemovalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** How long a removed word can still be restored with undo. */
    public static final long PENDING_REMOVAL_TIMEOUT = 3000;

    public final ListFragment fragment;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The words whose removal is pending. */
    public final ArrayList<String> pendingRemovals = new ArrayList<>();
    /** The delayed removal of each pending word. */
    public final HashMap<String, Runnable> pendingRunnables = new HashMap<>();

    public PendingRemovalAdapter(ListFragment fragment) {
        this.fragment = fragment;
    }

    public final RecentWordsStore getStore() {
        return RecentWordsStore.getInstance(fragment.requireActivity());
    }

    @Override
    public int getItemCount() {
        return getStore().words.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.wordlist_row, parent, false);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final RecentWordEntry entry = getStore().getItem(position);
        final String word = entry.text;
        View row = holder.itemView;
        TextView text = row.findViewById(R.id.FavoritesListRowText);
        View delete = row.findViewById(R.id.FavoritesListRowDeleteImageView);
        View undo = row.findViewById(R.id.FavoritesListRowUndoButton);
        text.setText(word);
        if (pendingRemovals.contains(word)) {
            delete.setVisibility(View.GONE);
            undo.setVisibility(View.VISIBLE);
            undo.setOnClickListener(new InviteRemovalClickListener(this, word, holder));
            row.setOnClickListener(null);
        } else {
            undo.setVisibility(View.GONE);
            undo.setOnClickListener(null);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(v -> markPendingRemoval(holder.getAdapterPosition()));
            // A tap opens the word's article again.
            row.setOnClickListener(v -> ((MainActivity) fragment.requireActivity()).openArticle(fragment, entry.url));
        }
    }

    /** Marks the word at position for removal; it goes after the timeout unless undone. */
    public final void markPendingRemoval(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        final String word = getStore().getItem(position).text;
        if (pendingRemovals.contains(word)) {
            return;
        }
        pendingRemovals.add(word);
        notifyItemChanged(position);
        Runnable removal = new TaskRunnable2(12, this, word);
        pendingRunnables.put(word, removal);
        handler.postDelayed(removal, PENDING_REMOVAL_TIMEOUT);
    }

    /** Removes the word at position from the store and saves it. */
    public final void removeAt(int position) {
        if (position < 0) {
            return;
        }
        RecentWordsStore store = getStore();
        String word = store.getItem(position).text;
        pendingRunnables.remove(word);
        pendingRemovals.remove(word);
        store.words.remove(position);
        store.save(fragment.requireActivity());
        notifyItemRemoved(position);
    }
}
