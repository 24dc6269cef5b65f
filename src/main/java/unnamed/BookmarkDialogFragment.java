/*
 * Shows a dialog for choosing a bookmark folder from a spinner over the stored bookmark tree. The
 * bookmark's title and URL come from the fragment arguments. OK is handled by an OnClickDispatcher
 * holding this fragment, and the result listener is taken from the host activity's first fragment
 * on attach.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenlerel.msdict.viewer.MSDictApp;

public class BookmarkDialogFragment extends DialogFragment {
    public TreeNodeAdapter2 adapter;
    public BookmarkDialogListener listener;
    public TreeNode root = null;
    public Spinner spinner;
    public String title;
    public String url;

    /**
     * Counts the nodes whose value is null, without descending below nodes that have a value. A
     * null-valued node with one valued child and one null-valued leaf gives 1 + 0 + 1 = 2.
     */
    public static int countEntries(TreeNode node) {
        String value = node.value;
        int index = 0;
        if (value != null) {
            return 0;
        }
        int count = 1;

        for (;index < node.getChildCount(); index++) {
            count += countEntries(node.getChild(index));
        }
        return count;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // If that first fragment doesn't implement BookmarkDialogListener, listener keeps its
        // previous value.
        if (getActivity().getSupportFragmentManager().getFragments().get(0) instanceof BookmarkDialogListener) {
            listener = (BookmarkDialogListener) getActivity().getSupportFragmentManager().getFragments().get(0);
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        title = getArguments().getString("bookmark-title");
        url = getArguments().getString("bookmark-url");
        root = AppPrefs.getBookmarkRoot(getActivity());
        FragmentActivity activity = getActivity();
        boolean initialized = MSDictApp.initialized;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, new OnClickDispatcher(this, 0));
        View view = View.inflate(activity, R.layout.bookmark_folder_dialog, null);
        builder.setTitle(R.string.choose_folder);
        TreeNodeAdapter2 bookmarkAdapter = new TreeNodeAdapter2(getActivity(), 0);
        bookmarkAdapter.root = AppPrefs.getBookmarkRoot(getActivity());
        adapter = bookmarkAdapter;
        spinner = (Spinner) view.findViewById(R.id.folder_spinner);
        spinner.setAdapter(adapter);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public final void onDestroyView() {
        // Drops the spinner reference so this fragment doesn't keep the destroyed view alive.
        spinner = null;
        super.onDestroyView();
    }
}
