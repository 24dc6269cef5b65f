/*
 * Launches the main activity with the test dictionary server running and finds a toolbar menu item
 * by its numeric id. It checks that the item is visible, then runs its action. The activity that
 * action starts must be a VIEW intent whose url begins with a market search.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import com.fenlerel.msdict.viewer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dictserver.DictionaryServer;

/** The home screen's "more dictionaries" item on the toolbar sends the store's search for the other dictionaries. */
@RunWith(RobolectricTestRunner.class)
public class MoreDictionariesTest {
    private DictionaryServer server;

    @Before
    public void setUp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeMenuItemOpensTheStoreSearch() {
        MainActivity main = TestMain.launch();
        // Runs the tasks posted to the main looper before the toolbar's menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(2131296869).isVisible());
        // performIdentifierAction returns true only when the item's action was performed. The
        // intent it started is then taken from the shadow activity.
        assertTrue(menu.performIdentifierAction(2131296869, 0));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("market://search?q="));
    }
}
