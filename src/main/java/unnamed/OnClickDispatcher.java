/*
 * Handles button clicks for several dialogs through one listener class. The kind given at
 * construction picks the branch and decides what type target is cast to. The branches add, create,
 * edit, move and rename bookmarks and folders, run a Runnable, stop downloads, or clear recent
 * words. Most branches change the bookmark tree and then save it with AppPrefs.saveBookmarks.
 * Any kind outside 0–5 falls to the rename branch, so a kind paired with the wrong target fails
 * with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.fenlerel.msdict.viewer.DownloadService;

import java.util.ArrayList;

public final class OnClickDispatcher implements DialogInterface.OnClickListener {
    /**
     * Fixed per instance, and it alone selects the branch in onClick.
     */
    public final int kind;
    /**
     * Its real type depends on kind, for example a Runnable for 1 or a Context for 2.
     */
    public final Object target;

    public OnClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(kind) {
            case 0:
                BookmarkDialogFragment dialogFragment = (BookmarkDialogFragment) target;
                // -1 is DialogInterface.BUTTON_POSITIVE; any other button leaves the tree
                // untouched.
                if (which == -1) {
                    int position = dialogFragment.spinner.getSelectedItemPosition();
                    // The spinner position is turned into a node through the adapter, so both must
                    // list the same folders in the same order.
                    TreeNode selectedNode = dialogFragment.adapter.getNodeAt(position);
                    dialogFragment.root.addNode(dialogFragment.title, selectedNode, dialogFragment.url);
                    // Saving comes before the list refresh, and the refresh happens only when a
                    // listener is attached.
                    AppPrefs.saveBookmarks(dialogFragment.getActivity());
                    if (dialogFragment.listener != null) {
                        ((FavoritesFragment) dialogFragment.listener).adapter.notifyDataSetChanged();
                    }
                }
                return;
            case 1:
                ((Runnable) target).run();
                return;
            case 2:
                Context context = (Context) target;
                // Sends the STOP action to DownloadService on any button press.
                Intent intent = new Intent("com.fenlerel.msdict.STOP", null, context, DownloadService.class);
                context.startService(intent);
                return;
            case 3:
                CreateBookmarkDialog createDialog = (CreateBookmarkDialog) target;
                TreeSpinnerAdapter adapter = createDialog.adapter;
                boolean modified = false;

                // -3 is BUTTON_NEUTRAL, which deletes the current node from its parent; the node
                // must have a parent, or getParent returns null and the remove fails.
                if (which == -3) {
                    TreeNode node = createDialog.currentNode;
                    TreeNode parent = node.getParent();
                    parent.children.remove(node);
                    AppPrefs.saveBookmarks(createDialog.getActivity());
                    createDialog.hideKeyboard();
                }
                else if (which == -1) {
                    String input = createDialog.input.getText().toString();

                    // In create mode, a non-null bookmarkUrl makes a bookmark in the chosen
                    // folder, and a null one makes a folder.
                    if (createDialog.createBookmark) {
                        if (createDialog.bookmarkUrl != null) {
                            // Create a new node in the selected folder.
                            TreeNode node = adapter.getNodeAt(createDialog.spinner.getSelectedItemPosition());
                            node.addNode(input, null, createDialog.bookmarkUrl);
                        }
                        else {
                            // Insert a new folder as the first child of the current node.
                            TreeNode node = createDialog.currentNode;
                            // getClass works as a null check and throws NullPointerException if
                            // currentNode is null.
                            node.getClass();
                            // The new folder uses the input for both name arguments, has no URL,
                            // and becomes child 0.
                            TreeNode parent = new TreeNode(input, input, null, 0);
                            node.insertChild(0, parent);
                        }
                        modified = true;
                    }
                    else {
                        // In edit mode the node is renamed only when the text changed, so
                        // unchanged text causes no save.
                        if (!input.equals(createDialog.currentNode.path)) {
                            // Rename the node.
                            createDialog.currentNode.path = input;
                            modified = true;
                        }

                        // The node moves only if its parent's spinner position differs from the
                        // selection; for example, a parent at 2 with 2 selected means no move.
                        int nodePosition = CreateBookmarkDialog.countPrecedingNodes(createDialog.currentNode.getParent());
                        if (nodePosition != createDialog.spinner.getSelectedItemPosition()) {
                            TreeNode node = adapter.getNodeAt(createDialog.spinner.getSelectedItemPosition());
                            // A folder is not moved into itself or its own subtree.
                            TreeNode p = node;
                            while (p != null && p != createDialog.currentNode)
                                p = p.getParent();
                            if (p == null) {
                                createDialog.currentNode.reparentTo(node);
                                modified = true;
                            }
                        }
                    }

                    // One save and one re-sort cover every change made above.
                    if (modified) {
                        AppPrefs.saveBookmarks(createDialog.getActivity());
                        FavoritesFragment nodeTree = createDialog.nodeTree;
                        if (nodeTree != null) {
                            nodeTree.sortBookmarks();
                        }
                    }

                    // The positive button always hides the keyboard, whether or not anything
                    // changed.
                    createDialog.hideKeyboard();
                }
                return;
            case 4:
                DeleteBookmarksDialog deleteDialog = (DeleteBookmarksDialog) target;
                // The outside listener runs first for every button, before any move.
                DialogInterface.OnClickListener listener = deleteDialog.clickListener;
                if (listener != null) {
                    listener.onClick(dialog, which);
                }

                if (which == -1) {
                    // Same check as in case 3: reparenting happens only when the user picked a
                    // different folder.
                    int currentPosition = CreateBookmarkDialog.countPrecedingNodes(deleteDialog.node.getParent());
                    if (currentPosition != deleteDialog.spinner.getSelectedItemPosition()) {
                        // Reparent the selected bookmarks.
                        int position = deleteDialog.spinner.getSelectedItemPosition();
                        TreeNode selectedFolder = deleteDialog.adapter.nodeAt(position);

                        l1: for (TreeNode child : deleteDialog.selectedNodes) {
                            TreeNode p = selectedFolder;
                            // Walks up from the target folder; if a selected node is that folder or
                            // one of its ancestors, that node is skipped, because moving it inside
                            // its own subtree would cut that subtree from the tree.
                            while (p != null) {
                                if (p == child)
                                    continue l1;
                                p = p.getParent();
                            }
                            child.reparentTo(selectedFolder);
                        }
                        // Saves once after the loop, even if every node was skipped.
                        AppPrefs.saveBookmarks(deleteDialog.getActivity());
                    }
                }
                return;
            case 5:
                ListFragment listFragment = (ListFragment) target;
                if (which == -1) {
                    // The positive button empties the recent-words store and saves it.
                    RecentWordsStore store = RecentWordsStore.getInstance(listFragment.getActivity());
                    store.words.clear();
                    store.save(listFragment.getActivity());

                    PendingRemovalAdapter pendingRemovalAdapter = listFragment.adapter;
                    if (pendingRemovalAdapter != null) {
                        // Queued handler messages and the pending-removal list are cleared along
                        // with the stored words.
                        if (pendingRemovalAdapter.handler != null) {
                            pendingRemovalAdapter.handler.removeCallbacksAndMessages(null);
                        }
                        ArrayList pendingRemove = pendingRemovalAdapter.pendingRemovals;
                        if (pendingRemove != null) {
                            pendingRemove.clear();
                        }
                        pendingRemovalAdapter.notifyDataSetChanged();
                    }
                }
                return;
            default:
                // Every kind other than 0–5 is treated as a rename.
                CreateBookmarkDialog renameFragment = (CreateBookmarkDialog) target;
                if (which == -1) {
                    String input = renameFragment.input.getText().toString();
                    // Saves only when the text differs; the keyboard is hidden on every positive
                    // click.
                    if (!input.equals(renameFragment.currentNode.path)) {
                        renameFragment.currentNode.path = input;
                        AppPrefs.saveBookmarks(renameFragment.getActivity());
                    }
                    renameFragment.hideKeyboard();
                }
                return;
        }
    }
}
