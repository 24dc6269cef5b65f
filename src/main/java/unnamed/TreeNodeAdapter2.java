/*
 * Shows a tree of TreeNode objects as a flat list for a spinner, with the root at position 0 and
 * every other node in pre-order, each node placed just before its own children. getCount and
 * getNodeAt both depend on BookmarkDialogFragment.countEntries. getNodeAt treats that count as the
 * size of a node's subtree, counting the node itself. The closed spinner shows a node's path, and
 * the drop-down list shows the label from DeleteBookmarksDialog.formatLabel.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class TreeNodeAdapter2 extends ArrayAdapter {
    /** Position in this adapter where the root node is visible */
    public static final int FIRST_POSITION = 0;

    /**
     * Must be set before the adapter is used, since getCount and every lookup start from it.
     */
    public TreeNode root;

    @Override
    public final int getCount() {
        return BookmarkDialogFragment.countEntries(root);
    }

    @Override
    public final Object getItem(int position) {
        return getNodeAt(position);
    }

    /**
     * Walks down one level at a time, subtracting whole sibling subtrees until the position falls
     * inside one. Example: the root has child A with subtree size 3 (A, A1, A2) and child B with
     * size 1. Position 2 becomes 1, which is less than 3, so it enters A and drops to 0, then
     * returns A1. Position 4 becomes 3, skips A and leaves 0, then returns B.
     */
    public final TreeNode getNodeAt(int position) {
        TreeNode node = root;

        if (position == FIRST_POSITION) {
            return node;
        }
        position -= 1;

        // Descend into the child whose subtree holds the position, skipping whole subtrees before it
        outerloop:
        while (true) {
            for (int childIndex = 0; childIndex < node.getChildCount(); childIndex++) {
                int count = BookmarkDialogFragment.countEntries(node.getChild(childIndex));
                if (position < count) {
                    node = node.getChild(childIndex);
                    if (position == 0) {
                        return node;
                    } else {
                        position--;
                        continue outerloop;
                    }
                }
                position -= count;
            }
            break;
        }
        // Reached when the position lies past the last node, for example when it is at least
        // getCount().
        return null;
    }

    public TreeNodeAdapter2(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Reuses convertView when one is given. Otherwise it inflates a wrap-content row, whose width
     * is then stretched to the parent's width.
     */
    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (convertView == null) {
            textView = (TextView) View.inflate(parent.getContext(), android.R.layout.simple_list_item_activated_1, null);
            textView.setLayoutParams(new AbsListView.LayoutParams(-2, -2));
        }

        String name = DeleteBookmarksDialog.formatLabel(getNodeAt(position));
        if (!isEnabled(position)) {
            textView.setTextColor(Color.LTGRAY);
        }
        textView.setText(name);
        textView.setWidth(parent.getWidth());
        return textView;
    }

    /**
     * Unlike the drop-down rows, this view shows the node's raw path and turns off ellipsizing on
     * new views.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (convertView == null) {
            textView = (TextView) View.inflate(parent.getContext(), android.R.layout.simple_spinner_item, null);
            textView.setEllipsize(null);
        }
        textView.setText(getNodeAt(position).path);
        return textView;
    }
}
