package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlerel.msdict.viewer.MSDictApp;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;

import dictserver.DictionaryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/** Favourites from the drawer: folders, bookmarking, editing, swipe with undo, sorting, storage. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {
    private DictionaryServer server;
    private MainActivity main;
    private FavoritesFragment favorites;

    @Before
    public void setUp() throws Exception {
        AppPrefs.bookmarkRoot = null;
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the app through the licence screen and opens drawer item 202. */
    public static MainActivity startMain() {
        MainActivity main = TestMain.launch();
        idle();
        return main;
    }

    static void openDrawerItem(MainActivity main, int id) {
        ListView drawer = main.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (drawer.getAdapter().getItemId(i) == id) {
                drawer.performItemClick(null, i, id);
            }
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openFavorites() {
        main = startMain();
        openDrawerItem(main, 202);
        favorites = (FavoritesFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private <T> T shown(Class<T> type) {
        idle();
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static AlertDialog dialogOf(DialogFragment fragment) {
        idle();
        return (AlertDialog) fragment.getDialog();
    }

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = favorites.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void newFolderThenBookmarkFromArticleGoesIntoTheChosenFolder() {
        openFavorites();
        assertTrue(favorites.isResumed());

        // Menu "add" on the root: a new folder.
        favorites.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_add_bookmark));
        CreateBookmarkDialog create = shown(CreateBookmarkDialog.class);
        AlertDialog dialog = dialogOf(create);
        create.input.setText("Animals");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        TreeNode root = AppPrefs.getBookmarkRoot(main);
        assertEquals("Animals", root.getChild(0).path);
        assertNull(root.getChild(0).value);

        // The article's bookmark item asks for a folder once folders exist (the path ArticleFragment calls).
        assertTrue(AppPrefs.processBookmarks(root, 3, main));
        BookmarkDialogFragment pick = new BookmarkDialogFragment();
        Bundle args = new Bundle();
        args.putString("bookmark-title", "cat");
        args.putString("bookmark-url", "dict?article&open&txt=cat");
        pick.setArguments(args);
        pick.show(main.getSupportFragmentManager(), null);
        dialog = dialogOf(pick);
        pick.spinner.setSelection(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("cat", root.getChild(0).getChild(0).path);
        assertEquals("dict?article&open&txt=cat", root.getChild(0).getChild(0).value);

        // Stored: a restart reads the same tree from the bookmarks file.
        SharedPreferences stored = MSDictApp.getBookmarkPrefs(main);
        assertEquals("Animals", stored.getString("0title", null));
        assertEquals("dict?article&open&txt=cat", stored.getString("0_0url", null));
        AppPrefs.bookmarkRoot = null;
        assertEquals("cat", AppPrefs.getBookmarkRoot(main).getChild(0).getChild(0).label);
    }

    @Test
    public void sortRenameMoveSwipeWithUndoDeleteAndOpen() {
        TreeNode root = AppPrefs.getBookmarkRoot(RuntimeEnvironment.getApplication());
        root.insertChild(0, new TreeNode("Animals", "Animals", null, 0));
        root.addNode("dog", null, "dict?article&open&txt=dog");
        root.addNode("cat", null, "dict?article&open&txt=cat");
        AppPrefs.saveBookmarks(RuntimeEnvironment.getApplication());
        openFavorites();

        // Sort Z-A keeps the folder first and is remembered.
        favorites.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_sort_za));
        assertEquals("dog", root.getChild(1).path);
        assertEquals("ZA", PreferenceManager.getDefaultSharedPreferences(main).getString("favorites-sort", null));

        // Rename the folder, then move "dog" into it through the row's edit dialog.
        ((WordListViewHolder) row(0)).moreImage.performClick();
        CreateBookmarkDialog edit = shown(CreateBookmarkDialog.class);
        edit.input.setText("Pets");
        dialogOf(edit).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Pets", root.getChild(0).path);
        ((WordListViewHolder) row(1)).moreImage.performClick();
        edit = shown(CreateBookmarkDialog.class);
        edit.spinner.setSelection(1);
        dialogOf(edit).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("dog", root.getChild(0).getChild(0).path);
        assertEquals(2, root.getChildCount());

        // Swipe "cat" away, undo, then swipe again and let the 3 s pass.
        ItemTouchHelper.Callback swipe = new SwipeCallback(favorites);
        swipe.onSwiped(row(1), ItemTouchHelper.LEFT);
        ((WordListViewHolder) row(1)).undoButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, root.getChildCount());
        swipe.onSwiped(row(1), ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, root.getChildCount());
        assertEquals(1, MSDictApp.getBookmarkPrefs(main).getInt("numChilds", 0));

        // Open the folder (its bookmarks open the article screen, issue 5's part).
        row(0).itemView.findViewById(R.id.FavoritesListRowLayout).performClick();
        idle();
        favorites = (FavoritesFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("Pets", favorites.currentFolder.path);
        assertEquals("dog", ((WordListViewHolder) row(0)).rowText.getText().toString());

        // Delete the folder with the dialog's neutral button.
        main.getSupportFragmentManager().popBackStackImmediate();
        favorites = (FavoritesFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ((WordListViewHolder) row(0)).moreImage.performClick();
        edit = shown(CreateBookmarkDialog.class);
        dialogOf(edit).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, AppPrefs.getBookmarkRoot(main).getChildCount());
    }

    @Test
    public void selectionMovesToAFolderOrIsDeletedAfterConfirmation() {
        TreeNode root = AppPrefs.getBookmarkRoot(RuntimeEnvironment.getApplication());
        root.insertChild(0, new TreeNode("Pets", "Pets", null, 0));
        root.addNode("dog", null, "dict?article&open&txt=dog");
        root.addNode("cat", null, "dict?article&open&txt=cat");
        openFavorites();

        favorites.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_edit));
        row(1).itemView.findViewById(R.id.FavoritesListRowLayout).performClick();
        favorites.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_select_folder));
        DeleteBookmarksDialog move = shown(DeleteBookmarksDialog.class);
        move.spinner.setSelection(1);
        dialogOf(move).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("cat", root.getChild(0).getChild(0).path);
        assertEquals(2, root.getChildCount());

        favorites.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_edit));
        row(1).itemView.findViewById(R.id.FavoritesListRowLayout).performClick();
        favorites.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_delete));
        BookmarkFolderDialog confirm = shown(BookmarkFolderDialog.class);
        dialogOf(confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, root.getChildCount());
        assertEquals("Pets", MSDictApp.getBookmarkPrefs(main).getString("0title", null));
    }

    @Test
    public void bookmarkFromTheArticleIntoAFolderThenOpenItFromTheList() throws Exception {
        TreeNode root = AppPrefs.getBookmarkRoot(RuntimeEnvironment.getApplication());
        root.insertChild(0, new TreeNode("Pets", "Pets", null, 0));
        main = startMain();
        String food = ((MSDictEngine) MSDictEngine2.getInstance(main).state).loadDictionaryList()[0].id;
        main.openArticle(null, food + "?article&open&txt=egg");
        ArticleFragment article = TestMain.articlePage(main);

        // The article's bookmark item asks for a folder; "Pets" is picked.
        shadowOf(main).clickMenuItem(R.id.menu_bookmark);
        idle();
        BookmarkDialogFragment pick = (BookmarkDialogFragment) article.getParentFragmentManager().getFragments().get(1);
        pick.spinner.setSelection(1);
        dialogOf(pick).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("egg (Food)", root.getChild(0).getChild(0).path);

        // Favourites: into the folder, then its bookmark opens the article.
        openDrawerItem(main, 202);
        favorites = (FavoritesFragment) main.getCurrentFragment();
        row(0).itemView.findViewById(R.id.FavoritesListRowLayout).performClick();
        idle();
        favorites = (FavoritesFragment) main.getCurrentFragment();
        row(0).itemView.findViewById(R.id.FavoritesListRowLayout).performClick();
        article = TestMain.articlePage(main);
        assertEquals("egg", article.presenter.query);
        assertTrue(article.articleView.getText().contains("An oval object laid by a bird."));
    }

    @Test
    public void storedTreeReadsFoldersLegacyKeysAndOriginTitles() {
        Context app = RuntimeEnvironment.getApplication();
        MSDictApp.getBookmarkPrefs(app).edit()
                .putInt("numChilds", 2)
                .putString("0title", "Pets").putString("0url", "").putInt("0numChilds", 2)
                .putString("0_0title", "dog").putString("0_0url", "u-dog").putString("0_0originTitle", "Dog (EN)")
                .putString("01title", "cat").putString("01url", "u-cat")
                .putString("1title", "owl").putString("1url", "u-owl")
                .commit();
        TreeNode root = AppPrefs.getBookmarkRoot(app);
        assertEquals(app.getString(2131886159), root.path);
        TreeNode pets = root.getChild(0);
        assertNull(pets.value);
        assertEquals(2, pets.getChildCount());
        assertEquals("Dog (EN)", pets.getChild(0).label);
        assertEquals("dog", pets.getChild(0).path);
        assertEquals("cat", pets.getChild(1).label);
        assertEquals("u-owl", root.getChild(1).value);

        AppPrefs.saveBookmarks(app);
        SharedPreferences stored = MSDictApp.getBookmarkPrefs(app);
        assertEquals("u-cat", stored.getString("0_1url", null));
        assertNull(stored.getString("01url", null));
        AppPrefs.bookmarkRoot = null;
        assertSame(2, AppPrefs.getBookmarkRoot(app).getChild(0).getChildCount());
    }
}
