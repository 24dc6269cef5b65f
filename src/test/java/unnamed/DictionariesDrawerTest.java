package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.views.SearchResultsView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import dictserver.DictionaryServer;

/** The second dictionary (colours.txt), chosen from the drawer at the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DictionarySwitchTest {
    private DictionaryServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        RecentWordsStore.instance = null;
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        main = TestMain.start();
        TestMain.idleUntilAnswered(main);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theChosenDictionaryIsSearchedAndItsArticlesShow() throws Exception {
        main.onDrawerItemClick(2, 101);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                assertEquals("Colours", ((AlertDialog) dialog).getListView().getAdapter().getItem(1));
                ((AlertDialog) dialog).getListView().performItemClick(null, 1, 1);
            }
        }
        String colours = ((MSDictEngine) MSDictEngine2.getInstance(main).state).loadDictionaryList()[1].id;
        TestMain.idleUntil(() -> colours.equals(((MSDictEngine) MSDictEngine2.getInstance(main).state).getCurrentDictName()));

        ((EditText) main.getSearchView().findViewById(2131297167)).setText("gre");
        TestMain.idleUntilAnswered(main);
        SearchResultsAdapter adapter = SearchResultsView.sharedAdapter;
        assertEquals("Green", adapter.getItem(adapter.selection));
        ((SearchResultsFragment) main.getCurrentFragment()).resultsView.resultsList
                .performItemClick(null, adapter.selection, adapter.getItemId(adapter.selection));
        ArticleFragment page = TestMain.articlePage(main);
        assertTrue(page.articleView.getText(), page.articleView.getText().contains("The colour of grass."));
        assertTrue(RecentWordsStore.getInstance(main).getItem(0).url.startsWith(colours + "?"));
    }
}
