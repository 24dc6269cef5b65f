/*
 * Shows one folder of a bookmark tree in a RecyclerView and lets the user open, add, select, move,
 * delete and sort its entries. onCreateView loads the root from AppPrefs and walks the index list
 * in path down to currentFolder, then wires up WordListAdapter, the divider and the swipe handler.
 * The editMode flag drives which menu items are visible and whether a back-press callback is
 * registered, and selections live in adapter.selectedPositions keyed by row position. The sort
 * choice is kept under "favorites-sort" in the default preferences, and onResume applies it again.
 * onResume registers a bookmark-prefs listener and onStop removes it, after onStop has applied any
 * deletes still pending in the adapter.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FavoritesFragment extends BaseFragment implements DialogInterface.OnClickListener, BookmarkDialogListener {
    /**
     * Node whose children are listed. onCreateView sets it to the root and then descends along
     * path, and other methods sort it and remove its children in place.
     */
    public TreeNode currentFolder;
    public WordListAdapter adapter;
    /**
     * Child indices from the root down to the shown folder, or null at the root. It is read from
     * the arguments or the saved state and written back in onSaveInstanceState.
     */
    public ArrayList path;
    public RecyclerView recyclerView;
    public TextView emptyText;
    public ImageView headerImage;
    /**
     * True while rows are being selected rather than opened. Change it only through
     * toggleEditMode, so that the back callback and the menu stay in step.
     */
    public boolean editMode;
    /**
     * These menu fields are assigned in onCreateOptionsMenu, and updateMenuVisibility reads them
     * all, so it relies on that method having run.
     */
    public MenuItem addBookmarkItem;
    public MenuItem editItem;
    public MenuItem selectAllItem;
    public MenuItem deleteItem;
    public MenuItem moveItem;
    public MenuItem sortAzItem;
    public MenuItem sortZaItem;
    public MenuItem sortFirstItem;
    public MenuItem sortLastItem;

    /**
     * Registered on the bookmark prefs in onResume and unregistered in onStop, so it is active
     * only while the fragment is resumed.
     */
    public final PrefsChangeListener prefsListener = new PrefsChangeListener(this, 0);
    /**
     * Added to the activity's back dispatcher on entering edit mode and removed on leaving it.
     */
    public final BackPressHandler backCallback = new BackPressHandler(this);

    /**
     * Wraps the current title in a span that colours its whole length white. The span's flags are
     * 0, and onCreateOptionsMenu uses this only when the dark theme is on.
     */
    public static void tintTitle(MenuItem item) {
        SpannableString sb = new SpannableString(item.getTitle());
        sb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, sb.length(), 0);
        item.setTitle(sb);
    }

    /**
     * Flips edit mode and syncs the menu. It doesn't refresh the rows, so callers follow it with
     * notifyDataSetChanged to redraw the selection state.
     */
    public final void toggleEditMode() {
        editMode = !editMode;
        if (!editMode) {
            // Leaving edit mode drops every selection, so entering it again starts with nothing
            // selected.
            adapter.selectedPositions.clear();

            OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
            // hasEnabledCallbacks looks at every callback on the dispatcher, not just
            // backCallback, and remove() is called only when at least one is enabled.
            if (dispatcher.hasEnabledCallbacks())
                backCallback.remove();
        }
        else {
            OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
            // Passing the fragment as lifecycle owner ties the callback to this fragment's
            // lifecycle.
            dispatcher.addCallback(this, backCallback);
        }
        updateMenuVisibility();
    }

    /**
     * Opens the entry at a row. An entry with no value is opened as a bookmarks URI, and one with
     * a value opens an article pager over the neighbouring entries.
     */
    public final void openBookmark(int position) {
        BaseActivity2 baseActivity = (BaseActivity2) getActivity();
        String bookmarkPath = currentFolder.getValueAt(position);
        if (bookmarkPath == null) {
            // The URI is built from the path indices and then the row, so path [2, 0] with
            // position 5 gives "//bookmarks/2/0/5".
            String uri = "//bookmarks/";
            if (path != null) {
                for (int i = 0; i < path.size(); i++) {
                    uri = uri + path.get(i) + "/";
                }
            }
            uri += position;
            ((MainActivity) baseActivity).openArticle(this, uri);
        } else {
            ArrayList<String> arrayList = new ArrayList<>();
            int initialPostion = 0;
            // The window spans up to 35 rows on each side, clamped to the folder. For example,
            // position 10 in a folder of 20 gives rows 0 to 19, and position 50 in a folder of 100
            // gives rows 15 to 85, which is at most 71 entries.
            int min = Math.max(0, position - 35);
            int max = Math.min(currentFolder.getChildCount() - 1, position + 35);
            for (int i = min; i <= max; i++) {
                // If any entry in the window is flagged true in the bookmarks.dirty prefs, keyed
                // by its value, the update dialog is shown and nothing opens.
                if (getContext().getSharedPreferences("com.fenlerel.msdict.viewer.MSDictApp#bookmarks.dirty", 0)
                        .getBoolean(currentFolder.getChild(i).value, false)) {
                    ((MainActivity) getActivity()).showUpdateDialog();
                    return;
                }
                String value = currentFolder.getValueAt(i);
                // Rows with no value are skipped, so list indices can differ from row positions
                // and initialPostion is counted within the list.
                if (value != null) {
                    arrayList.add(value);
                    if (value.equals(bookmarkPath)) {
                        // If several entries share the tapped value, the last one in the window
                        // sets the start index.
                        initialPostion = arrayList.size() - 1;
                    }
                }
            }
            if (getActivity() instanceof FavoritesHost) {
                FavoritesHost favoritesHost = (FavoritesHost) getActivity();
                String label = ((TreeNode) currentFolder.children.get(position)).label;
                MainActivity mainActivity = (MainActivity) favoritesHost;
                // The entry at initialPostion has the tapped value, so a direct link is opened
                // without building the pager.
                if (LinkUtils.isDirectLink(mainActivity, arrayList.get(initialPostion))) {
                    mainActivity.openDirectLink(arrayList.get(initialPostion));
                    return;
                }
                mainActivity.showContentFragment(ArticlePagerFragment.newInstance(null, arrayList,
                        initialPostion, label));
            }
        }
    }

    /** A row tap: in edit mode it selects or unselects the row, else it opens the row. */
    public final void onItemClick(int position) {
        if (editMode) {
            Boolean selected = adapter.selectedPositions.get(position);
            // A missing entry counts as unselected, so the first tap stores true and a second tap
            // stores false rather than removing the key.
            adapter.selectedPositions.put(position, selected == null || !selected);
            adapter.notifyItemChanged(position);
            updateMenuVisibility();
        } else {
            openBookmark(position);
        }
    }

    /**
     * Re-applies the saved sort to currentFolder's children in place. A missing or unknown value,
     * or a null folder or list, leaves the order unchanged, and the new order is not saved here.
     */
    public final void sortBookmarks() {
        String sortState = PreferenceManager.getDefaultSharedPreferences(
                getActivity()).getString("favorites-sort", null);
        if (sortState != null && currentFolder != null) {
            if (sortState.equals("AZ") && currentFolder.children != null) {
                // Comparator codes 0 to 3 match AZ, ZA, First and Last, the same codes the sort
                // menu items use in onOptionsItemSelected.
                Collections.sort(currentFolder.children, new BookmarkComparator(0));
            } else if (sortState.equals("ZA") && currentFolder.children != null) {
                Collections.sort(currentFolder.children, new BookmarkComparator(1));
            } else if (sortState.equals("First") && currentFolder.children != null) {
                Collections.sort(currentFolder.children, new BookmarkComparator(2));
            } else if (sortState.equals("Last") && currentFolder.children != null) {
                Collections.sort(currentFolder.children, new BookmarkComparator(3));
            }
        }
    }

    /**
     * A null folder and an empty folder both show the empty text in place of the list.
     */
    public final void updateEmptyState() {
        if ((currentFolder == null) || (currentFolder.getChildCount() == 0)) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        // The adapter is notified in both cases, so this also works as a plain refresh.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public final void updateMenuVisibility() {
        addBookmarkItem.setVisible(!editMode);
        editItem.setVisible(!editMode);
        selectAllItem.setVisible(editMode);
        boolean selectionExists = false;
        // False entries remain after a row is unselected, so the values must be scanned; a
        // non-empty map alone doesn't mean anything is selected.
        for (HashMap.Entry<Integer, Boolean> entry : adapter.selectedPositions.entrySet()) {
            if (entry.getValue()) {
                selectionExists = true;
                break;
            }
        }
        // Delete and move need both edit mode and at least one selected row.
        deleteItem.setVisible(editMode && selectionExists);
        moveItem.setVisible(editMode && selectionExists);
        sortAzItem.setVisible(!editMode);
        sortZaItem.setVisible(!editMode);
        sortFirstItem.setVisible(!editMode);
        sortLastItem.setVisible(!editMode);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the target code set on the BookmarkFolderDialog opened from the delete
        // item, and only result 1 removes rows.
        if ((requestCode == 101) && (resultCode == 1)) {
            if (adapter != null) {
                Handler handler = adapter.handler;
                if (handler != null) {
                    // Queued handler work and pending deletes are dropped before the children
                    // change.
                    handler.removeCallbacksAndMessages(null);
                }
                ArrayList arrayList = adapter.pendingDeletes;
                if (arrayList != null) {
                    arrayList.clear();
                }
            }
            ArrayList arrayList2 = new ArrayList(adapter.selectedPositions.keySet());
            // Descending order keeps lower indices valid while removing. With selections {1, 4}, 4
            // goes first and then 1; ascending order would remove 1 and then the item that was at
            // 5.
            Collections.sort(arrayList2, Collections.reverseOrder());
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                int intValue = ((Integer) it.next()).intValue();
                // Keys whose value is false are skipped, since unselected rows keep their entries.
                if (adapter.selectedPositions.get(Integer.valueOf(intValue))) {
                    currentFolder.children.remove(intValue);
                }
            }
            // Persists the changed tree before edit mode is left.
            AppPrefs.saveBookmarks(getActivity());
            if (editMode) {
                // Only called when edit mode is on, so the fragment always ends outside edit mode;
                // toggling also clears the selections that were just used.
                toggleEditMode();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        toggleEditMode();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // When another FavoritesFragment fills content_frame, this one adds no items, so only one
        // instance builds the menu.
        if (getId() != R.id.content_frame) {
            if (getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoritesFragment) {
                return;
            }
        }
        MenuItem findItem = menu.findItem(R.id.menu_item_add_bookmark);
        // Inflating only when the add item is absent avoids adding a second copy of the menu to
        // one that already has it.
        if (findItem == null) {
            menuInflater.inflate(R.menu.favorite_menu, menu);
            String string = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("favorites-sort", null);
            addBookmarkItem = menu.findItem(R.id.menu_item_add_bookmark);
            editItem = menu.findItem(R.id.menu_item_edit);
            selectAllItem = menu.findItem(R.id.menu_item_select_all);
            deleteItem = menu.findItem(R.id.menu_item_delete);
            sortAzItem = menu.findItem(R.id.menu_item_sort_az);
            sortZaItem = menu.findItem(R.id.menu_item_sort_za);
            sortFirstItem = menu.findItem(R.id.menu_item_sort_first);
            sortLastItem = menu.findItem(R.id.menu_item_sort_last);
            moveItem = menu.findItem(R.id.menu_item_select_folder);
            MenuItem settings = menu.findItem(R.id.menu_item_settings);
            FragmentActivity activity = getActivity();
            // The settings item's visibility comes from processBookmarks on the root with mode 3.
            settings.setVisible(AppPrefs.processBookmarks(AppPrefs.getBookmarkRoot(activity), 3, activity));
            settings.setOnMenuItemClickListener(new MenuClickListener(this));
            if (DeviceUtils.isDarkTheme(getActivity())) {
                tintTitle(editItem);
                tintTitle(selectAllItem);
                tintTitle(deleteItem);
                tintTitle(sortAzItem);
                tintTitle(sortZaItem);
                tintTitle(sortFirstItem);
                tintTitle(sortLastItem);
                tintTitle(settings);
            }
            // The stored sort is shown as checked. No stored value checks Last, and an
            // unrecognised value checks nothing.
            if (string != null) {
                if (string.equals("AZ")) {
                    sortAzItem.setChecked(true);
                } else if (string.equals("ZA")) {
                    sortZaItem.setChecked(true);
                } else if (string.equals("First")) {
                    sortFirstItem.setChecked(true);
                } else if (string.equals("Last")) {
                    sortLastItem.setChecked(true);
                }
            } else {
                sortLastItem.setChecked(true);
            }
            // Runs after every field is assigned, since it dereferences each of them.
            updateMenuVisibility();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dictionaries, container, false);
        MainActivity mainActivity = (MainActivity) getActivity();
        // The header image belongs to the activity, not this fragment's view, so onResume and
        // onStop hide it directly.
        headerImage = mainActivity.findViewById(R.id.img_header);
        recyclerView = view.findViewById(R.id.words_list);
        emptyText = view.findViewById(R.id.empty);
        emptyText.setText(getString(R.string.no_favorites));
        currentFolder = AppPrefs.getBookmarkRoot(getActivity());
        // Saved state takes precedence over the arguments, so the folder shown before a recreation
        // is restored.
        if (savedInstanceState == null) {
            if ((getArguments() != null) && getArguments().containsKey("path")) {
                path = getArguments().getIntegerArrayList("path");
            }
        } else {
            if (savedInstanceState.containsKey("path")) {
                path = savedInstanceState.getIntegerArrayList("path");
            }
        }
        if (path != null) {
            Iterator it = path.iterator();
            while (it.hasNext()) {
                int intValue = ((Integer) it.next()).intValue();
                // An index past the child count is skipped and the walk stays at that level. For
                // example, path [3, 1] on a root with 2 children ends at the root's child 1.
                if (intValue < currentFolder.getChildCount()) {
                    currentFolder = currentFolder.getLeafAt(intValue);
                }
            }
        }
        // When processBookmarks with mode 2 returns true, it is run again with mode 0 and the
        // update dialog is shown.
        if (AppPrefs.processBookmarks(currentFolder, 2, getActivity())) {
            AppPrefs.processBookmarks(currentFolder, 0, getActivity());
            ((MainActivity) getActivity()).showUpdateDialog();
        }
        LinearLayoutManager linearLayoutManager;
        // Wide layouts use a grid with 3 columns in landscape and 2 in portrait. GridLayoutManager
        // extends LinearLayoutManager, so one variable holds either.
        if (LayoutUtils.isWideLayout(getActivity())) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                linearLayoutManager = new GridLayoutManager(getActivity(), 3);
            } else {
                linearLayoutManager = new GridLayoutManager(getActivity(), 2);
            }
        } else {
            linearLayoutManager = new LinearLayoutManager(getActivity());
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new WordListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // The divider follows the orientation of the chosen layout manager.
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), linearLayoutManager.getOrientation());
        divider.setDrawable(getResources().getDrawable(R.drawable.divider));
        recyclerView.addItemDecoration(divider);
        // Swipe gestures on rows go to SwipeCallback.
        ItemTouchHelper swipeHandler = new ItemTouchHelper(new SwipeCallback(this));
        swipeHandler.attachToRecyclerView(recyclerView);
        View anchorView = getActivity().findViewById(R.id.anchor_view);
        anchorView.clearFocus();
        // The anchor view is hidden here, and onResume shows it again on wide layouts.
        anchorView.setVisibility(View.GONE);
        mainActivity.setTitleVisible(true);
        mainActivity.clearToolbarMenu();
        setHasOptionsMenu(true);
        FrameLayout layout = view.findViewById(R.id.dictionary_list_layout);
        layout.setOnTouchListener(new ViewClickHandler(this, 2));
        return view;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int i = 0;
        // Same guard as in onCreateOptionsMenu. Returning false leaves the item for the fragment
        // in content_frame.
        if (getId() != R.id.content_frame) {
            if (getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FavoritesFragment) {
                return false;
            }
        }
        if (item.getItemId() == R.id.menu_item_add_bookmark) {
            // Builds the child-index path from the root to currentFolder for the dialog. For
            // example, a folder that is child 2 of the root's child 0 gives depth 2 and the array
            // [0, 2].
            TreeNode treeNode = currentFolder;
            CreateBookmarkDialog createBookmarkDialog = new CreateBookmarkDialog();
            Bundle bundle = new Bundle();
            // Child indices from the root down to the current folder
            int depth = 0;
            for (TreeNode parent = treeNode.getParent(); parent != null; parent = parent.getParent()) {
                depth++;
            }
            int[] iArr = new int[depth];
            while (depth > 0) {
                depth--;
                TreeNode parent = treeNode.getParent();
                int j = 0;
                // Matches by identity and relies on the node being among its parent's children, so
                // indices are filled from the deepest level back to the root.
                while (parent.getChild(j) != treeNode) {
                    j++;
                }
                iArr[depth] = j;
                treeNode = parent;
            }
            bundle.putIntArray("bookmark-path", iArr);
            bundle.putBoolean("create-bookmark", true);
            createBookmarkDialog.setArguments(bundle);
            createBookmarkDialog.show(getFragmentManager(), null);
            createBookmarkDialog.nodeTree = this;
            return true;
        }
        if (item.getItemId() == R.id.menu_item_delete) {
            FragmentTransaction beginTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            BookmarkFolderDialog bookmarksFolderDialog = new BookmarkFolderDialog();
            // Target code 101 routes this dialog's result to onActivityResult.
            bookmarksFolderDialog.setTargetFragment(this, 101);
            beginTransaction.add(bookmarksFolderDialog, BookmarkFolderDialog.class.getCanonicalName());
            // Allows the commit even after the state has been saved, in which case the dialog can
            // be lost when the state is restored.
            beginTransaction.commitAllowingStateLoss();
            return true;
        }
        if (item.getItemId() == R.id.menu_item_edit) {
            toggleEditMode();
            adapter.notifyDataSetChanged();
            return true;
        }
        if (item.getItemId() == R.id.menu_item_select_all) {
            if (editMode) {
                WordListAdapter adapter = this.adapter;
                // i starts at 0 from the top of the method, and every adapter position is marked
                // selected.
                while (i < adapter.getItemCount()) {
                    adapter.selectedPositions.put(i, true);
                    i++;
                }
                adapter.fragment.updateMenuVisibility();
                this.adapter.notifyDataSetChanged();
            }
            return true;
        }
        if (item.getItemId() == R.id.menu_item_select_folder) {
            // Collects the selected nodes. The map is iterated in HashMap order, which sets the
            // order of the numbered keys.
            ArrayList<TreeNode> bookmarks = new ArrayList<>();
            for (Map.Entry entry : adapter.selectedPositions.entrySet()) {
                if ((Boolean) entry.getValue()) {
                    bookmarks.add(currentFolder.getChild(((Integer) entry.getKey())));
                }
            }
            if (!bookmarks.isEmpty()) {
                DeleteBookmarksDialog deleteBookmarkDialog = new DeleteBookmarksDialog();
                Bundle args = new Bundle();
                args.putInt("bookmark-count", bookmarks.size());
                // Each selected node gets its own root-to-node index array under "bookmark-path_"
                // plus its number, and "bookmark-count" tells the dialog how many keys to read.
                for (int i3 = 0; i3 < bookmarks.size(); i3++) {
                    TreeNode leaf = bookmarks.get(i3);
                    // Child indices from the root down to the bookmark
                    int depth = 0;
                    for (TreeNode parent = leaf.getParent(); parent != null; parent = parent.getParent()) {
                        depth++;
                    }
                    int[] is = new int[depth];
                    TreeNode leafAux = leaf;
                    while (depth > 0) {
                        depth--;
                        TreeNode parent = leafAux.getParent();
                        int i5 = 0;
                        while (parent.getChild(i5) != leafAux) {
                            i5++;
                        }
                        is[depth] = i5;
                        leafAux = parent;
                    }
                    args.putIntArray("bookmark-path_" + i3, is);
                }
                deleteBookmarkDialog.setArguments(args);
                deleteBookmarkDialog.clickListener = this;
                deleteBookmarkDialog.show(getFragmentManager(), null);
            } else {
                Toast.makeText(getActivity(), "No items selected", Toast.LENGTH_LONG).show();
            }
        }
        // Each sort item marks itself checked, sorts the children in place with the code
        // sortBookmarks uses, saves the choice with apply, and refreshes the list.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                getActivity());
        if (item.getItemId() == R.id.menu_item_sort_az) {
            item.setChecked(true);
            if ((currentFolder != null) && (currentFolder.children != null)) {
                Collections.sort(currentFolder.children, new BookmarkComparator(0));
            }
            sharedPreferences.edit().putString("favorites-sort", "AZ").apply();
            recyclerView.getAdapter().notifyDataSetChanged();
            return true;
        } else if (item.getItemId() == R.id.menu_item_sort_za) {
            item.setChecked(true);
            if ((currentFolder != null) && (currentFolder.children != null)) {
                Collections.sort(currentFolder.children, new BookmarkComparator(1));
            }
            sharedPreferences.edit().putString("favorites-sort", "ZA").apply();
            recyclerView.getAdapter().notifyDataSetChanged();
            return true;
        } else if (item.getItemId() == R.id.menu_item_sort_first) {
            item.setChecked(true);
            if ((currentFolder != null) && (currentFolder.children != null)) {
                Collections.sort(currentFolder.children, new BookmarkComparator(2));
            }
            sharedPreferences.edit().putString("favorites-sort", "First").apply();
            recyclerView.getAdapter().notifyDataSetChanged();
            return true;
        } else if (item.getItemId() == R.id.menu_item_sort_last) {
            item.setChecked(true);
            if ((currentFolder != null) && (currentFolder.children != null)) {
                Collections.sort(currentFolder.children, new BookmarkComparator(3));
            }
            sharedPreferences.edit().putString("favorites-sort", "Last").apply();
            recyclerView.getAdapter().notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes the list for the current folder before the activity chrome is set up again.
        updateEmptyState();
        // On wide layouts the anchor view that onCreateView hid is shown again along with the side
        // panel.
        if (LayoutUtils.isWideLayout(getActivity())) {
            View anchorView = getActivity().findViewById(R.id.anchor_view);
            if (anchorView != null) {
                anchorView.setVisibility(View.VISIBLE);
            }
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showSidePanel(mainActivity.sidePanel);
            }
        } else {
            View anchorView = getActivity().findViewById(R.id.anchor_view);
            if (anchorView != null) {
                anchorView.setVisibility(View.GONE);
            }
        }
        ((MainActivity) getActivity()).resetToolbar();
        ((MainActivity) getActivity()).setDrawerIndicator(true);
        ((MainActivity) getActivity()).findViewById(R.id.btn_dictionary).setVisibility(View.GONE);
        ((MainActivity) getActivity()).setSearchRightMargin(0);
        ((MainActivity) getActivity()).setTitleVisible(true);
        // The title is the current folder's path field, and it is left as it was when there is no
        // folder.
        if (currentFolder != null) {
            ((MainActivity) getActivity()).setTitle(currentFolder.path);
        }
        headerImage.setVisibility(View.GONE);
        ((MainActivity) getActivity()).getSearchView().setVisibility(View.GONE);
        ((MainActivity) getActivity()).findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        MSDictApp.getBookmarkPrefs(getActivity()).registerOnSharedPreferenceChangeListener(prefsListener);
        // Re-applies the saved sort on every resume and then redraws the rows.
        sortBookmarks();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle bundle) {
        // A null path is written too, so after a restore the key exists and path stays null, which
        // means the root.
        bundle.putIntegerArrayList("path", path);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onStop() {
        // Balances the registration in onResume.
        MSDictApp.getBookmarkPrefs(getActivity()).unregisterOnSharedPreferenceChangeListener(prefsListener);
        if (adapter != null) {
            ArrayList arrayList = adapter.pendingDeletes;
            if (arrayList != null) {
                Handler handler = adapter.handler;
                // Cancels queued handler work first, then applies every pending delete right away.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                // The loop ends only as removeItem takes entries out of pendingDeletes.
                while (arrayList.size() > 0) {
                    WordListAdapter adapter2 = adapter;
                    String str = (String) arrayList.get(0);
                    TreeNode bookmarkFolder = adapter2.fragment.currentFolder;
                    // Index of the child holding the pending value, -1 if none
                    int intValue = -1;
                    if (str != null) {
                        int childCount = bookmarkFolder.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            // findByValue searches each child's subtree, so a value inside a
                            // subfolder maps to that subfolder's index, and a missing or null
                            // value gives -1.
                            if (bookmarkFolder.getChild(i).findByValue(str) != null) {
                                intValue = i;
                                break;
                            }
                        }
                    }
                    adapter2.removeItem(intValue);
                }
            }
        }
        // Hides the activity-level header image when the fragment stops.
        headerImage.setVisibility(View.GONE);
        super.onStop();
    }
}
