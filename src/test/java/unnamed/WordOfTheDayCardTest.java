package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenlerel.msdict.viewer.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dictserver.DictionaryServer;

/** The word of the day on the home card and on its own screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayCardTest {
    private DictionaryServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void homeCardShowsTheWordOfTheDayAndOpensIt() throws Exception {
        HomeFragment home = (HomeFragment) main.getCurrentFragment();
        waitFor(() -> home.wotdWord.getText().length() > 0);
        assertTrue(home.wotdUrl.contains("food?article&open&idx="));
        assertTrue(home.wotdDefinition.getText().length() > 0);

        home.wotdWord.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ArticleFragment2 screen = (ArticleFragment2) main.getCurrentFragment();
        waitFor(() -> home.wotdUrl.equals(screen.presenter.currentUrl));
    }

    @Test
    public void drawerItemOpensTheWordOfTheDayScreen() throws Exception {
        HomeFragment home = (HomeFragment) main.getCurrentFragment();
        waitFor(() -> home.wotdUrl != null);
        for (int i = 0; i < main.menuAdapter.getCount(); i++) {
            if (main.menuAdapter.getItemId(i) == 301) {
                main.onDrawerItemClick(i, 301);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        ArticleFragment2 screen = (ArticleFragment2) main.getCurrentFragment();
        waitFor(() -> home.wotdUrl.equals(screen.presenter.currentUrl));
    }
}
