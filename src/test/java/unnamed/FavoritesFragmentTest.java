/*
 * Runs favourites through the screens from the app's start: bookmarks made from an article's menu,
 * then the drawer's list with its toolbar menu, row buttons, edit dialogs and swipe helper, and
 * the tree stored in the bookmark prefs. AppPrefs.bookmarkRoot is a static cache of that tree;
 * setUp resets and reloads it, and tests set it to null again whenever a fresh read from prefs is
 * wanted. The helpers idle the main looper after each action, lay out the RecyclerView so row
 * holders exist, and reach the swipe callback by reflection to swipe a row without a gesture.
 * Since navigation replaces fragments, favorites is read again from the fragment manager after
 * each drawer or folder change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;
import com.fenlerel.msdict.viewer.views.SearchResultsView;

import dictserver.DictionaryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Favourites from the app's start: bookmarks from the article's menu, then the drawer's list with its
 * menu, rows, edit dialogs and the swipe helper the list attached; and the stored tree.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {
    /**
     * Started for each test and stopped in tearDown.
     */
    private DictionaryServer server;
    private MainActivity main;
    /**
     * Replaced after each navigation, since a new FavoritesFragment takes the old one's place.
     */
    private FavoritesFragment favorites;

    @Before
    public void setUp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        // The tree is read from this test's bookmarks now: a screen left from an earlier test
        // would otherwise read that test's into AppPrefs.bookmarkRoot when it next draws.
        AppPrefs.bookmarkRoot = null;
        AppPrefs.getBookmarkRoot(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the app through the licence screen and opens drawer item 202. */
    public static MainActivity startMain() {
        // Only launches and idles once; opening a drawer item is left to openDrawerItem.
        MainActivity main = TestMain.launch();
        idle();
        return main;
    }

    /** Taps the drawer row of item id, by its title (string drawer_item_<id>). */
    static void openDrawerItem(MainActivity main, int id) {
        // Builds the string name from the id, for example 202 gives "drawer_item_202"; if no such
        // string exists getIdentifier returns 0 and getString throws.
        TestMain.tapDrawerRow(main, main.getString(main.getResources().getIdentifier("drawer_item_" + id, "string", main.getPackageName())));
    }

    public static void idle() {
        // Runs the tasks due now on the main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openFavorites() {
        main = startMain();
        // Item 202 puts the favourites list into content_frame.
        openDrawerItem(main, 202);
        favorites = (FavoritesFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private <T> T shown(Class<T> type) {
        idle();
        // Searches top-level fragments and one level of their children, so dialogs shown from a
        // child fragment are found; the first match of the type wins.
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            for (Object child : ((androidx.fragment.app.Fragment) fragment).getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Idles first so the fragment's dialog has been created before it is read.
     */
    private static AlertDialog dialogOf(DialogFragment fragment) {
        idle();
        return (AlertDialog) fragment.getDialog();
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = favorites.recyclerView;
        // Measuring and laying out at 1080 by 1920 makes the list bind its rows; without a layout
        // findViewHolderForAdapterPosition can return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** A tap on a control the user can see: it is laid out with a size. */
    private static void tap(View control) {
        // A zero width or height means the control was never laid out, and the tap fails here.
        assertTrue(control.getWidth() > 0 && control.getHeight() > 0);
        control.performClick();
        idle();
    }

    /** The toolbar's menu item, as the screen on show offers it. */
    private void menu(int id) {
        idle();
        // The item must exist, be visible and be enabled before it is run with flags 0.
        MenuItem item = main.toolbar.getMenu().findItem(id);
        assertTrue(item != null && item.isVisible() && item.isEnabled());
        main.toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** From the drawer's search item, types a prefix into the search box and taps the word the list selects. */
    private ArticleFragment lookUp(String prefix) throws InterruptedException {
        // Waits for the dictionary, then item 100 opens the search screen, whose box is found by
        // numeric id.
        TestMain.idleUntil(((MSDictEngine) MSDictEngine2.getInstance(main).state)::isLoaded);
        openDrawerItem(main, 100);
        EditText box = main.getSearchView().findViewById(2131297167);
        box.setText(prefix);
        TestMain.idleUntilAnswered(main);
        SearchResultsAdapter adapter = SearchResultsView.sharedAdapter;
        ((SearchResultsFragment) main.getCurrentFragment()).resultsView.resultsList
                .performItemClick(null, adapter.selection, adapter.getItemId(adapter.selection));
        // articlePage waits for the article page and returns it.
        return TestMain.articlePage(main);
    }

    /** The article's bookmark item; with no folder yet it bookmarks at the top. */
    private void bookmark(String prefix) throws InterruptedException {
        lookUp(prefix);
        menu(R.id.menu_bookmark);
    }

    /** A new folder from the list's "add" item. */
    private void newFolder(String name) {
        // The list's add item opens CreateBookmarkDialog; its positive button creates the folder.
        menu(R.id.menu_item_add_bookmark);
        CreateBookmarkDialog create = shown(CreateBookmarkDialog.class);
        create.input.setText(name);
        dialogOf(create).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The swipe helper the list attached, with its callback, swiping a row to the left. */
    private void swipe(int position) throws ReflectiveOperationException {
        RecyclerView list = favorites.recyclerView;
        // ItemTouchHelper attaches itself as an item decoration, so the decorations are scanned to
        // find it.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // mCallback is private, so it is read by reflection.
                Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
                field.setAccessible(true);
                ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(i));
                RecyclerView.ViewHolder holder = row(position);
                // Swipe flags sit in bits 8 to 15 of the movement flags; with LEFT, 4, allowed
                // they hold 4 << 8, and shifting back by 8 and masking with 4 gives nonzero.
                assertTrue(((callback.getMovementFlags(list, holder) >> 8) & ItemTouchHelper.LEFT) != 0);
                // onSwiped is called directly, as if the swipe gesture had finished.
                callback.onSwiped(holder, ItemTouchHelper.LEFT);
                // Half a second of clock time runs the work the swipe posted.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("the list has no swipe helper");
    }

    @Test
    public void newFolderThenBookmarkFromArticleGoesIntoTheChosenFolder() throws Exception {
        openFavorites();
        // The list is on show and resumed before its menu is used.
        assertTrue(favorites.isResumed());

        // Menu "add" on the root: a new folder.
        newFolder("Animals");
        TreeNode root = AppPrefs.getBookmarkRoot(main);
        assertEquals("Animals", root.getChild(0).path);
        // A folder has no url, so its value is null.
        assertNull(root.getChild(0).value);

        // The article's bookmark item asks for a folder once folders exist.
        bookmark("eg");
        BookmarkDialogFragment pick = shown(BookmarkDialogFragment.class);
        // Index 1 picks "Animals", as the assertion below shows.
        pick.spinner.setSelection(1);
        dialogOf(pick).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The label joins the word and the dictionary's title.
        assertEquals("egg (Food)", root.getChild(0).getChild(0).path);
        // The first dictionary in the list is the one the search used.
        String food = ((MSDictEngine) MSDictEngine2.getInstance(main).state).loadDictionaryList()[0].id;
        assertEquals(food + "?article&open&idx=4", root.getChild(0).getChild(0).value);

        // Stored: a restart reads the same tree from the bookmarks file.
        SharedPreferences stored = MSDictApp.getBookmarkPrefs(main);
        // Stored keys join child indices with "_": "0_0url" is the first child of the first
        // top-level node.
        assertEquals("Animals", stored.getString("0title", null));
        assertEquals(food + "?article&open&idx=4", stored.getString("0_0url", null));
        // Clearing the cache makes the next call read the tree back from prefs.
        AppPrefs.bookmarkRoot = null;
        assertEquals("egg (Food)", AppPrefs.getBookmarkRoot(main).getChild(0).getChild(0).label);
    }

    @Test
    public void sortRenameMoveSwipeWithUndoDeleteAndOpen() throws Exception {
        main = startMain();
        // With no folder yet, both bookmarks go straight to the top level.
        bookmark("ap");
        bookmark("br");
        openDrawerItem(main, 202);
        favorites = (FavoritesFragment) main.getCurrentFragment();
        newFolder("Animals");
        TreeNode root = AppPrefs.getBookmarkRoot(main);

        // Sort Z-A keeps the folder first and is remembered.
        menu(R.id.menu_item_sort_za);
        // Z-A keeps the folder first, then "bread" before "apple".
        assertEquals("bread (Food)", root.getChild(1).path);
        assertEquals("ZA", PreferenceManager.getDefaultSharedPreferences(main).getString("favorites-sort", null));

        // Rename the folder, then move "bread" into it through the row's edit dialog.
        tap(((WordListViewHolder) row(0)).moreImage);
        // The folder's row button opens the same dialog as add, filled with the folder.
        CreateBookmarkDialog edit = shown(CreateBookmarkDialog.class);
        edit.input.setText("Pets");
        dialogOf(edit).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Pets", root.getChild(0).path);
        // Row 1 is "bread" after the sort; spinner index 1 moves it into the renamed folder.
        tap(((WordListViewHolder) row(1)).moreImage);
        edit = shown(CreateBookmarkDialog.class);
        edit.spinner.setSelection(1);
        dialogOf(edit).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("bread (Food)", root.getChild(0).getChild(0).path);
        // The move leaves two top-level nodes: the folder and "apple".
        assertEquals(2, root.getChildCount());

        // Swipe "apple" away, undo, then swipe again and let the 3 s pass.
        swipe(1);
        // After the first swipe the row shows an undo button; tapping it keeps the bookmark.
        tap(((WordListViewHolder) row(1)).undoButton);
        // Four seconds is longer than the three-second wait, so any pending delete would have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, root.getChildCount());
        swipe(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Without undo the delete runs, and the stored count drops to 1.
        assertEquals(1, root.getChildCount());
        assertEquals(1, MSDictApp.getBookmarkPrefs(main).getInt("numChilds", 0));

        // Open the folder, then its bookmark opens the article.
        tap(row(0).itemView.findViewById(R.id.FavoritesListRowLayout));
        // Opening a folder replaces the fragment in content_frame, so it is read again.
        favorites = (FavoritesFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("Pets", favorites.currentFolder.path);
        assertEquals("bread (Food)", ((WordListViewHolder) row(0)).rowText.getText().toString());
        // The bookmark in the folder opens its article for "bread".
        tap(row(0).itemView.findViewById(R.id.FavoritesListRowLayout));
        ArticleFragment article = TestMain.articlePage(main);
        assertEquals("bread", article.presenter.query);
        assertTrue(article.articleView.getText().contains("A food made of flour, water and yeast, baked."));

        // Delete the folder with the edit dialog's neutral button.
        openDrawerItem(main, 202);
        // The drawer shows a new list fragment at the top level.
        favorites = (FavoritesFragment) main.getCurrentFragment();
        tap(((WordListViewHolder) row(0)).moreImage);
        edit = shown(CreateBookmarkDialog.class);
        // The neutral button deletes the folder along with the bookmark inside it, leaving the
        // root empty.
        dialogOf(edit).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, AppPrefs.getBookmarkRoot(main).getChildCount());
    }

    @Test
    public void theNewFolderDialogComesBackAfterTheSystemEndedTheApp() throws Exception {
        openFavorites();
        menu(R.id.menu_item_add_bookmark);
        shown(CreateBookmarkDialog.class);
        Bundle saved = new Bundle();
        // Saves the activity's state as the system would before ending the process.
        new Instrumentation().callActivityOnSaveInstanceState(main, saved);
        AppPrefs.bookmarkRoot = null; // a new process: nothing has read the bookmarks yet
        // A new activity is built with the saved bundle, so the fragment manager restores the open
        // dialog.
        main = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(saved).get();

        // The restored dialog is found again; it still creates a folder.
        CreateBookmarkDialog create = shown(CreateBookmarkDialog.class);
        create.input.setText("Birds");
        dialogOf(create).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Birds", AppPrefs.getBookmarkRoot(main).getChild(0).path);
    }

    @Test
    public void aFolderMovedIntoItselfStaysInTheTree() throws Exception {
        // Starts with the favourites list on show and no folders.
        openFavorites();
        newFolder("Animals");
        TreeNode root = AppPrefs.getBookmarkRoot(main);

        // The folder's own edit dialog offers the folder itself as where to move it.
        tap(((WordListViewHolder) row(0)).moreImage);
        CreateBookmarkDialog edit = shown(CreateBookmarkDialog.class);
        // Index 1 is the folder itself in its own edit dialog.
        edit.spinner.setSelection(1);
        dialogOf(edit).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The folder is still the one top-level node after the move.
        assertEquals(1, root.getChildCount());
        assertEquals("Animals", root.getChild(0).path);
    }

    @Test
    public void selectionMovesToAFolderOrIsDeletedAfterConfirmation() throws Exception {
        // Two bookmarks, then a folder, give three top-level nodes.
        main = startMain();
        bookmark("ap");
        bookmark("br");
        openDrawerItem(main, 202);
        favorites = (FavoritesFragment) main.getCurrentFragment();
        newFolder("Pets");
        TreeNode root = AppPrefs.getBookmarkRoot(main);

        // The edit item turns on selection mode for the rows.
        menu(R.id.menu_item_edit);
        // The row's text is read before the move, since the sort order decides which bookmark sits
        // at row 1.
        String moved = ((WordListViewHolder) row(1)).rowText.getText().toString();
        tap(row(1).itemView.findViewById(R.id.FavoritesListRowLayout));
        menu(R.id.menu_item_select_folder);
        // The move dialog is a DeleteBookmarksDialog; index 1 picks "Pets".
        DeleteBookmarksDialog move = shown(DeleteBookmarksDialog.class);
        move.spinner.setSelection(1);
        dialogOf(move).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(moved, root.getChild(0).getChild(0).path);
        // One bookmark moved into the folder, leaving two top-level nodes.
        assertEquals(2, root.getChildCount());

        menu(R.id.menu_item_edit);
        tap(row(1).itemView.findViewById(R.id.FavoritesListRowLayout));
        menu(R.id.menu_item_delete);
        // Deleting the selection asks for confirmation in a BookmarkFolderDialog.
        BookmarkFolderDialog confirm = shown(BookmarkFolderDialog.class);
        dialogOf(confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, root.getChildCount());
        // Only the folder remains stored at index 0.
        assertEquals("Pets", MSDictApp.getBookmarkPrefs(main).getString("0title", null));
    }

    @Test
    public void bookmarkFromTheArticleThenOpenItFromTheList() throws Exception {
        // Starts with no folders, so bookmarking needs no folder choice.
        main = startMain();
        // No folder yet: the article's bookmark item puts it at the top at once.
        bookmark("eg");
        TreeNode root = AppPrefs.getBookmarkRoot(main);
        // The bookmark is the first top-level node.
        assertEquals("egg (Food)", root.getChild(0).path);

        // Favourites: the bookmark opens the article.
        openDrawerItem(main, 202);
        favorites = (FavoritesFragment) main.getCurrentFragment();
        // A top-level bookmark row opens its article directly.
        tap(row(0).itemView.findViewById(R.id.FavoritesListRowLayout));
        ArticleFragment article = TestMain.articlePage(main);
        assertEquals("egg", article.presenter.query);
        assertTrue(article.articleView.getText().contains("An oval object laid by a bird."));
    }

    @Test
    public void storedTreeReadsFoldersLegacyKeysAndOriginTitles() {
        Context app = RuntimeEnvironment.getApplication();
        // Node 0 mixes key forms: its first child uses "0_0" and its second the legacy "01"; an
        // originTitle becomes the label while the title stays the path.
        MSDictApp.getBookmarkPrefs(app).edit()
                .putInt("numChilds", 2)
                .putString("0title", "Pets").putString("0url", "").putInt("0numChilds", 2)
                .putString("0_0title", "dog").putString("0_0url", "u-dog").putString("0_0originTitle", "Dog (EN)")
                .putString("01title", "cat").putString("01url", "u-cat")
                .putString("1title", "owl").putString("1url", "u-owl")
                .commit();
        AppPrefs.bookmarkRoot = null; // read as at a start
        TreeNode root = AppPrefs.getBookmarkRoot(app);
        // The root's path is a fixed string resource.
        assertEquals(app.getString(2131886159), root.path);
        TreeNode pets = root.getChild(0);
        // Pets has children, so it is read as a folder with no value.
        assertNull(pets.value);
        assertEquals(2, pets.getChildCount());
        assertEquals("Dog (EN)", pets.getChild(0).label);
        assertEquals("dog", pets.getChild(0).path);
        // With no originTitle the label is the title.
        assertEquals("cat", pets.getChild(1).label);
        assertEquals("u-owl", root.getChild(1).value);

        // Saving rewrites every key in the "_" form, so "01url" is removed and "0_1url" holds
        // cat's url.
        AppPrefs.saveBookmarks(app);
        SharedPreferences stored = MSDictApp.getBookmarkPrefs(app);
        assertEquals("u-cat", stored.getString("0_1url", null));
        assertNull(stored.getString("01url", null));
        AppPrefs.bookmarkRoot = null;
        // Both sides box to Integer, and Java caches small Integer values, so the same instance
        // compares equal.
        assertSame(2, AppPrefs.getBookmarkRoot(app).getChild(0).getChildCount());
    }
}
