/*
 * Adapter that shows a whole bookmark tree as one flat spinner list in pre-order. Position 0 is
 * the root. Each later position maps to a node through nodeAt, which uses
 * CreateBookmarkDialog.countSubtree as the number of rows a subtree fills. Rows for the dialog's
 * rootPosition or for any node whose path is in the dialog's selectedNodes are disabled and drawn grey in
 * the dropdown.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class TreeNodeAdapter extends ArrayAdapter {

    public static final int ROOT_POSITION = 0;

    public final DeleteBookmarksDialog host;
    public final TreeNode root;

    public TreeNodeAdapter(final DeleteBookmarksDialog dialog) {
        super(dialog.getActivity(), 0);
        this.host = dialog;
        this.root = AppPrefs.getBookmarkRoot(dialog.getActivity());
    }

    @Override
    public final boolean isEnabled(final int position) {
        boolean inScope = false;

        // The node is matched against the dialog's selectedNodes by path string, not by reference.
        for (final Object scoped : this.host.selectedNodes) {
            if (((TreeNode) scoped).path.equals(this.nodeAt(position).path)) {
                inScope = true;
                break;
            }
        }

        return position != this.host.rootPosition && !inScope;
    }

    public final TreeNode nodeAt(final int index) {
        if (index == ROOT_POSITION) {
            return this.root;
        } else {
            // Take off the root's row, then skip or enter child subtrees by their row counts. The
            // rows are root 0, A 1, A1 2, B 3. Index 3 leaves 2, A's size 2 is skipped leaving 0,
            // and B is returned. Index 2 leaves 1, so the walk enters A with 0 left and returns
            // A1.
            int localIndex = index - 1;
            TreeNode self = this.root;

            // walk down the tree in pre-order until the index is used up
            for (int traversed = 0; traversed < self.getChildCount(); traversed++) {
                final int childSize =
                        CreateBookmarkDialog.countSubtree(self.getChild(traversed));
                if (localIndex < childSize) {
                    self = self.getChild(traversed);

                    if (localIndex == 0) {
                        return self;
                    }

                    localIndex--;
                    // Setting -1 makes the loop's increment restart the scan at the new node's
                    // first child.
                    traversed = -1;
                } else {
                    localIndex -= childSize;
                }
            }

            // Reached only when the index is beyond the tree's rows.
            return null;
        }
    }

    @Override
    public final int getCount() {
        // The count includes the root's own row at position 0.
        return CreateBookmarkDialog.countSubtree(this.root);
    }

    @Override
    public final Object getItem(final int pos) {
        return this.nodeAt(pos);
    }

    @Override
    public final View getView(final int pos, final View convertView, final ViewGroup parent) {
        final TextView view;
        if (convertView == null) {
            view = (TextView) View.inflate(parent.getContext(), android.R.layout.simple_spinner_item,
                    null);
            view.setEllipsize(null);
        } else {
            view = (TextView) convertView;
        }

        // The closed spinner shows the node's full path.
        view.setText(this.nodeAt(pos).path);
        return view;
    }

    @Override
    public final View getDropDownView(final int pos, final View convertView,
            final ViewGroup parent) {
        final TextView view;
        if (convertView == null) {
            view = (TextView) View.inflate(parent.getContext(),
                    android.R.layout.simple_list_item_activated_1, null);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setTag(view.getTextColors());
        } else {
            view = (TextView) convertView;
        }

        // The dropdown shows the node's label instead of its path.
        final String name = DeleteBookmarksDialog.formatLabel(this.nodeAt(pos));

        if (!this.isEnabled(pos)) {
            view.setTextColor(Color.LTGRAY);
        } else {
            view.setTextColor((ColorStateList) view.getTag());
        }

        view.setText(name);
        view.setWidth(parent.getWidth());

        return view;
    }
}
