/*
 * Binds the children of the fragment's current folder to RecyclerView rows. How a row looks
 * depends on whether its child is a leaf, on the fragment's edit mode, on the selection map keyed
 * by adapter position, and on whether the child's value is in pendingDeletes, in which case an
 * undo button replaces the row. Delete, click, long-click, more and undo listeners are created
 * again on every bind, each given this adapter and the holder. removeItem updates the folder, the
 * saved bookmarks, the adapter and the fragment's empty state together.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  Adapter for the rows of the current folder shown by {@link FavoritesFragment}
 */
public final class WordListAdapter extends RecyclerView.Adapter {
    /**
     *  The delayed removal (a Runnable) of each pending article, by its URL
     */
    public final HashMap pendingTasks;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so it
     * must be built on a thread that has one.
     */
    public final Handler handler;

    /**
     *  List of articles waiting for to be removed from favorites
     */
    public final ArrayList pendingDeletes;
    /**
     * Selection flags keyed by adapter position; a missing entry counts as unselected.
     */
    public final HashMap<Integer, Boolean> selectedPositions;
    /**
     * Supplies currentFolder, editMode and the activity used for themes and saving.
     */
    public final FavoritesFragment fragment;

    public WordListAdapter(final FavoritesFragment fragment) {
        this.pendingTasks = new HashMap();
        this.handler = new Handler();
        this.pendingDeletes = new ArrayList();
        this.selectedPositions = new HashMap<>();
        this.fragment = fragment;
    }

    /**
     *  Removes the item at the given position, dropping it from the pending deletes
     *
     * @param position position of the item in the list
     */
    public final void removeItem(final int position) {
        final String value;
        // The value is read by position before the child is removed; afterwards that position
        // would point at the next child.
        if (this.pendingDeletes.contains(value = this.fragment.currentFolder.getValueAt(position))) {
            this.pendingDeletes.remove(value);
        }
        this.fragment.currentFolder.children.remove(position);
        // Bookmarks are saved only after the child is gone, so the saved data matches the folder.
        AppPrefs.saveBookmarks(this.fragment.getActivity());
        this.notifyItemRemoved(position);
        // Runs after the removal notice, so the empty state reflects the new count.
        this.fragment.updateEmptyState();
    }

    public final int getItemCount() {
        final TreeNode currentFolder = this.fragment.currentFolder;
        // With no folder set there are zero rows, so no bind runs before a folder exists.
        return (currentFolder == null) ? 0 : currentFolder.getChildCount();
    }

    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        final WordListViewHolder item = (WordListViewHolder)viewHolder;
        final String text = ((TreeNode) this.fragment.currentFolder.children.get(n)).path;
        item.rowText.setVisibility(View.VISIBLE);
        final TextView textView = item.rowText;
        textView.setText(Html.fromHtml(text));
        final Boolean booleanValue;
        // Looks up the selection by the holder's adapter position rather than n; the two can
        // differ while updates are still pending.
        booleanValue = this.selectedPositions.get(item.getAdapterPosition());
        final boolean selected = booleanValue != null && (boolean)booleanValue;
        // The status image shows only in edit mode; its icon below depends on whether the row is
        // selected.
        item.statusImage.setVisibility(this.fragment.editMode ? View.VISIBLE : View.GONE);
        if (selected) {
            item.statusImage.setBackground(AppSettings.resolveThemeDrawable(this.fragment.getActivity(), R.attr.dict_ic_check_circle_blue));
        } else {
            item.statusImage.setBackground(AppSettings.resolveThemeDrawable(this.fragment.getActivity(), R.attr.dict_ic_radio_button_unchecked));
        }
        item.rowLayout.setBackground(AppSettings.createRippleDrawable(this.fragment.getActivity(), android.R.attr.colorBackground));
        item.moreImage.setBackground(AppSettings.createRippleDrawable(this.fragment.getActivity(), android.R.attr.colorBackground));
        // A leaf child gets a normal row with delete and more buttons and the main text colour.
        // That colour falls back to 0 when the fragment has no activity.
        if (this.fragment.currentFolder.getLeafAt(n) != null) {
            item.rowLayout.setVisibility(View.VISIBLE);
            item.undoButton.setVisibility(View.GONE);
            item.deleteImage.setVisibility(View.VISIBLE);
            item.moreImage.setVisibility(View.VISIBLE);
            final TextView rowText = item.rowText;
            final Context activity = this.fragment.getActivity();
            int data = 0;
            if (activity != null) {
                final TypedValue typedValue = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.colorTextMain, typedValue, true);
                data = typedValue.data;
            }
            rowText.setTextColor(data);
        } else {
            // A child that is not a leaf never shows the delete button.
            item.deleteImage.setVisibility(View.GONE);
            // A child whose value waits in pendingDeletes has its row hidden and the undo button
            // shown in its place.
            if (this.pendingDeletes.contains(this.fragment.currentFolder.getValueAt(item.getAdapterPosition()))) {
                item.rowLayout.setVisibility(View.GONE);
                item.undoButton.setVisibility(View.VISIBLE);
            } else {
                item.undoButton.setVisibility(View.GONE);
                item.undoButton.setOnClickListener(null);
                item.rowLayout.setVisibility(View.VISIBLE);
                // Sets the text again with sub- and superscript handling, replacing the plain HTML
                // set above, and uses the secondary text colour.
                TextSearch.setHtmlWithSubSup(item.rowText, text);
                item.rowText.setTextColor(AppSettings.resolveThemeColor(this.fragment.getActivity(), R.attr.colorTextSecondary));
            }
        }
        // New listeners on every bind keep each one tied to the holder that was just bound.
        item.deleteImage.setOnClickListener(new DeleteClickListener(this, item));
        item.rowLayout.setOnClickListener(new ItemClickListener(this, item));
        item.rowLayout.setOnLongClickListener(new SelectionLongClickListener(this, item));
        item.moreImage.setOnClickListener(new BookmarkPathClickListener(this, item));
        item.undoButton.setOnClickListener(new UndoClickListener(this, item));
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // Inflates without attaching to the parent, since RecyclerView attaches rows itself.
        final WordListViewHolder holder = new WordListViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wordlist_row, viewGroup, false));
        // Child views are found once per holder, so later binds reuse them.
        holder.rowLayout = holder.itemView.findViewById(R.id.FavoritesListRowLayout);
        holder.rowText = holder.itemView.findViewById(R.id.FavoritesListRowText);
        holder.statusImage = holder.itemView.findViewById(R.id.FavoritesListRowStatusImageView);
        holder.deleteImage = holder.itemView.findViewById(R.id.FavoritesListRowDeleteImageView);
        holder.moreImage = holder.itemView.findViewById(R.id.FavoritesListRowMoreImageView);
        holder.undoButton = holder.itemView.findViewById(R.id.FavoritesListRowUndoButton);
        return (RecyclerView.ViewHolder)holder;
    }
}
