/*
 * Moves the bookmarks selected in the favourites list to another folder. The arguments carry the
 * number of selected nodes ("bookmark-count") and, for each, its path of child indices from the
 * root ("bookmark-path_<i>"). The spinner lists every folder (TreeNodeAdapter); the folder that
 * holds the selection and the selected nodes themselves cannot be picked. Both buttons go through
 * OnClickDispatcher kind 4, which tells clickListener first and moves the nodes on OK.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class DeleteBookmarksDialog extends DialogFragment {
    public DialogInterface.OnClickListener clickListener;
    public final ArrayList<TreeNode> selectedNodes = new ArrayList<>();
    /** The first selected node; its parent is the folder the selection is in. */
    public TreeNode node;
    /** Spinner row of the folder the selection is in. */
    public int rootPosition;
    public Spinner spinner;
    public TreeNodeAdapter adapter;

    /** The node's path indented by two spaces per ancestor, as the folder lists show it. */
    public static String formatLabel(TreeNode node) {
        String label = node.path;
        for (TreeNode parent = node.getParent(); parent != null; parent = parent.getParent()) {
            label = "  " + label;
        }
        return label;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        TreeNode root = AppPrefs.getBookmarkRoot(getActivity());
        selectedNodes.clear();
        for (int i = 0; i < args.getInt("bookmark-count"); i++) {
            TreeNode selected = root;
            for (int index : args.getIntArray("bookmark-path_" + i)) {
                selected = selected.getChild(index);
            }
            selectedNodes.add(selected);
        }
        node = selectedNodes.get(0);
        rootPosition = CreateBookmarkDialog.countPrecedingNodes(node.getParent());
        OnClickDispatcher dispatcher = new OnClickDispatcher(this, 4);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.choose_folder);
        builder.setNegativeButton(android.R.string.cancel, dispatcher);
        builder.setPositiveButton(android.R.string.ok, dispatcher);
        View view = View.inflate(getActivity(), R.layout.bookmark_folder_dialog, null);
        adapter = new TreeNodeAdapter(this);
        spinner = view.findViewById(R.id.folder_spinner);
        spinner.setAdapter(adapter);
        spinner.setSelection(rootPosition);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public final void onDestroyView() {
        spinner = null;
        super.onDestroyView();
    }
}
