/*
 * On a click, finds the tree node shown at the clicked row of the current favorites folder and
 * encodes where it sits as an array of child indices, root first. It then opens a
 * CreateBookmarkDialog in edit mode with that array under "bookmark-path".
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

public final class BookmarkPathClickListener implements View.OnClickListener {
    public final WordListAdapter owner;
    public final WordListViewHolder holder;

    public BookmarkPathClickListener(final WordListAdapter owner,
            final WordListViewHolder holder) {
        super();
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        // convert the displayed position to a path of child indices from the root
        final FavoritesFragment fragment = this.owner.fragment;
        final int pos = this.holder.getAdapterPosition();

        TreeNode node = fragment.currentFolder.getChild(pos);

        final CreateBookmarkDialog dialog = new CreateBookmarkDialog();
        final Bundle args = new Bundle();

        final int depth;
        {
            // depth is the number of ancestors the node has, which is also the length of the path.
            int d = 0;

            TreeNode ancestorOrDescendant = node.getParent();
            while (ancestorOrDescendant != null) {
                d++;
                ancestorOrDescendant = ancestorOrDescendant.getParent();
            }
            depth = d;
        }

        final int[] result = new int[depth];
        // Climbs toward the root and fills result from its end. For a node that is child 2 of a
        // folder, where that folder is child 0 of the root, depth is 2 and result is [0, 2].
        for (int i = depth; i > 0; ) {
            final TreeNode parent = node.getParent();
            int j = 0;

            // Matches by reference, scanning the parent's children from index 0.
            while (parent.getChild(j) != node) {
                j++;
            }

            result[--i] = j;
            node = parent;
        }

        args.putIntArray("bookmark-path", result);
        dialog.setArguments(args);

        dialog.show(fragment.getFragmentManager(), null);
    }
}
