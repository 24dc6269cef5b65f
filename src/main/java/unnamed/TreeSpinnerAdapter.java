/*
 * Shows a TreeNode tree as a flat spinner list in pre-order, with position 0 as the root and each
 * later position found by skipping whole subtrees. The item count comes from the count field,
 * which must match the tree. Data-set observers are ignored, so the spinner is never told of
 * changes.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public final class TreeSpinnerAdapter implements SpinnerAdapter {
    public int count;
    public TreeNode root;

    public final TreeNode getNodeAt(int position) {
        TreeNode node = root;
        if (position == 0) {
            return node;
        }
        // Taking countSubtree as the number of positions a child's subtree fills, suppose the root
        // has child A of size 3 and child B of size 1. Position 4 leaves 3, skips A down to 0 and
        // lands on B. Position 2 leaves 1, enters A, drops to 0 and returns A's first child.
        int remaining = position - 1;

        search: while (true) {
            for (int index = 0; index < node.getChildCount(); index++) {
                int childCount = CreateBookmarkDialog.countSubtree(node.getChild(index));
                if (remaining < childCount) {
                    node = node.getChild(index);
                    if (remaining == 0) {
                        return node;
                    }
                    remaining--;
                    continue search;
                }
                remaining -= childCount;
            }
            // Positions past the end of the tree give null.
            return null;
        }
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup group) {
        TextView dropView = (TextView) view;
        if (dropView == null) {
            dropView = (TextView) View.inflate(group.getContext(), android.R.layout.simple_list_item_activated_1, null);
        }
        TreeNode node = getNodeAt(position);
        String label = node.path;
        // Prefixes two spaces per ancestor, so depth shows as indentation and the root has none.
        while (node.getParent() != null) {
            node = node.getParent();
            label = CommonUtils.concat("  ", label);
        }
        dropView.setText(label);
        return dropView;
    }

    @Override
    public final Object getItem(int position) {
        return getNodeAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup group) {
        TextView textView = (TextView) view;
        if (textView == null) {
            textView = (TextView) View.inflate(group.getContext(), android.R.layout.simple_spinner_item, null);
            // Turning off ellipsizing lets long paths show in full in the closed spinner.
            textView.setEllipsize(null);
        }
        textView.setText(getNodeAt(position).path);
        return textView;
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
