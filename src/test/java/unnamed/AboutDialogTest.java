package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

import com.fenlerel.msdict.viewer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import dictserver.DictionaryServer;

/** About on the drawer's help screen, from the app's start: the open dictionary's cover and appendix, the app's version and the article count. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {
    private DictionaryServer server;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The server's food list has a word more than the stock one. */
    @Before
    public void setUp() throws Exception {
        for (String name : new String[] {"food.txt", "colours.txt", "colours-contents.txt"}) {
            Files.copy(Paths.get("stubs/dictserver", name), folder.getRoot().toPath().resolve(name));
        }
        Files.write(folder.getRoot().toPath().resolve("food.txt"), "kiwi\tA brown fruit, green inside.\n".getBytes(), StandardOpenOption.APPEND);
        server = TestDictionaries.start(RuntimeEnvironment.getApplication(), folder.getRoot().toPath());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aboutShowsTheDictionarysDetails() throws Exception {
        MainActivity main = TestMain.start();
        TestMain.tapPreference(HelpPageTest.openHelpScreen(main), "drawer_about");
        TestMain.idleUntil(() -> main.findFragment("AboutDictionaryFragment") instanceof DictionaryInfoFragment
                && ((DictionaryInfoFragment) main.findFragment("AboutDictionaryFragment")).articleView != null);
        DictionaryInfoFragment about = (DictionaryInfoFragment) main.findFragment("AboutDictionaryFragment");
        assertTrue(about.getDialog().isShowing());
        assertEquals("food", about.dictionaryName);
        assertEquals("Version 1.0", about.versionView.getText().toString());
        String page = about.articleView.document.toString();
        // The cover gives the count of the served dictionary's entries; the edition's own count follows.
        long words = Files.readAllLines(folder.getRoot().toPath().resolve("food.txt")).stream().filter(line -> line.contains("\t")).count();
        assertTrue(page, page.contains(words + " words") && page.contains("stand-in dictionary")
                && page.contains(main.getString(R.string.ArticleCount)));
        // The details are on screen: laid out with a size, and their text drawn when the dialog draws.
        assertTrue(about.articleView.isShown() && about.articleView.getWidth() > 0 && about.articleView.getHeight() > 0);
        StringBuilder drawn = new StringBuilder();
        java.util.Map<String, Float> sizes = new java.util.HashMap<>();
        about.getDialog().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(char[] text, int start, int count, float x, float y, Paint paint) {
                drawn.append(text, start, count).append(' ');
                sizes.put(new String(text, start, count), paint.getTextSize());
            }
        });
        assertTrue(drawn.toString(), drawn.toString().contains("stand-in"));
        // The word count is the small print of the page, still readable beside its body text.
        assertTrue(sizes.toString(), sizes.get(words + " words") > sizes.get("About") / 2);
    }
}
