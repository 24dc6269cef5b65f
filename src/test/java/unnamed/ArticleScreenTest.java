/*
 * Drives the article screen under Robolectric with native graphics, against a dictionary server
 * started before each test and stopped after it. Each test starts MainActivity through TestMain,
 * opens a word, and calls idle() so that the engine's pending requests finish before the
 * ArticleView text is read. The pages are looked up again after every navigation, because the
 * pager's current fragment changes. The widget test runs a different path: it creates the widget
 * and runs its preview service by hand, then follows the tap intent through EulaActivity into the
 * running MainActivity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.fenlerel.msdict.viewer.ArticlePreviewService;
import com.fenlerel.msdict.viewer.EulaActivity;
import com.fenlerel.msdict.viewer.FeaturedWordsWidget;
import com.fenlerel.msdict.viewer.FeaturedWordsWidgetTest;
import com.fenlerel.msdict.viewer.MainActivity;
import com.fenlerel.msdict.viewer.R;
import com.fenlerel.msdict.viewer.views.ArticleView;

import dictserver.DictionaryServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The article screen from the app's start: a tapped link opens its entry, back returns; the text size; the widget's tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleScreenTest {
    /**
     * Started fresh for each test and stopped in stopServer, so no test reuses another's server.
     */
    private DictionaryServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = TestDictionaries.start(RuntimeEnvironment.getApplication());
        // The activity that idle(), page() and the tests read from; it is set before every test.
        main = TestMain.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the engine has no request left (blocks come from the server). */
    private void idle() throws InterruptedException {
        // The engine singleton whose request fields tell when loading is over.
        MSDictEngine2 engine = MSDictEngine2.getInstance(main);
        // At most 500 rounds of a 10 ms sleep, about five seconds; when time runs out it returns
        // without failing, and the test's next assertion reports the problem.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The idle state counts only from the seventh round on, so an engine that looks idle
            // before its first request is queued does not end the wait early.
            if (engine.cacheHelper == null && engine.listenerTail == null && i > 5) {
                return;
            }
            Thread.sleep(10);
        }
    }

    private ArticleFragment page() {
        // The pager sits in content_frame, and its adapter's currentFragment is the page on show,
        // cast to ArticleFragment.
        ArticlePagerFragment pager = (ArticlePagerFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        return (ArticleFragment) pager.pagerAdapter.currentFragment;
    }

    /**
     * A down and an up at the same point, 50 ms apart, with no meta state; x and y are view
     * pixels.
     */
    private static void tap(ArticleView view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTappedLinkOpensItsEntryAndBackReturns() throws Exception {
        TestMain.openWord(main, "date");
        idle();
        ArticleView view = page().articleView;
        String text = view.getText();
        assertTrue(text, text.contains("The sweet fruit of a palm; compare fig."));

        // A tap on the link's first letter.
        int link = text.indexOf("fig");
        // getPosition takes a character offset into the text and returns document coordinates,
        // which are scaled by zoom to get view pixels; the y is moved two units down first.
        Position at = view.getDocView().getPosition(link + 1);
        tap(view, at.x * view.zoom, (at.y + 2) * view.zoom);
        idle();
        // page() is read again after the tap, and its presenter's query names the entry now shown.
        assertEquals("fig", page().presenter.query);
        assertTrue(view.getText(), view.getText().contains("pear-shaped fruit"));

        // Back should bring the first entry, "date", back with its own text.
        main.onBackPressed();
        idle();
        assertEquals("date", page().presenter.query);
        assertTrue(view.getText(), view.getText().contains("sweet fruit of a palm"));
    }

    @Test
    public void theTextSizeMenuItemsSeekBarEnlargesTheArticle() throws Exception {
        TestMain.openWord(main, "date");
        idle();
        ArticleView view = page().articleView;
        // Before any change the scale is 1.0, checked within 0.01.
        assertEquals(1.0f, view.graphicContext.textScale, 0.01f);

        shadowOf(main).clickMenuItem(R.id.menu_text_size);
        // The menu item opens a PopupWindow, and Robolectric keeps the latest one, so its seek bar
        // can be reached.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SeekBar bar = popup.getContentView().findViewById(R.id.textSizeSeekBar);
        // The test relies on progress 6 giving a text scale of 2.0 once the main looper has run.
        bar.setProgress(6);
        idle();
        assertEquals(2.0f, view.graphicContext.textScale, 0.01f);
    }

    @Test
    @Config(shadows = FeaturedWordsWidgetTest.ShadowProviderUpdates.class)
    public void aTapOnTheWidgetShowsItsWord() throws Exception {
        // The widget is created only after the engine's state reports that it is loaded.
        TestMain.idleUntil(((MSDictEngine) MSDictEngine2.getInstance(main).state)::isLoaded);
        AppWidgetManager manager = AppWidgetManager.getInstance(main);
        // createWidget returns the new widget's id, and that id is used below to read its views.
        int widgetId = shadowOf(manager).createWidget(FeaturedWordsWidget.class, R.layout.preview_widget_preview_item);
        Intent update = shadowOf(main.getApplication()).getNextStartedService();
        // Other services may have been started as well, so intents are taken off the queue until
        // one names ArticlePreviewService.
        while (!ArticlePreviewService.class.getName().equals(update.getComponent().getClassName())) {
            update = shadowOf(main.getApplication()).getNextStartedService();
        }
        // Robolectric records started services but does not run them, so the service is built with
        // that intent and started here.
        Robolectric.buildService(ArticlePreviewService.class, update).create().startCommand(0, 1);
        // The widget is ready once its view holds previewImage.
        TestMain.idleUntil(() -> shadowOf(manager).getViewFor(widgetId).findViewById(R.id.previewImage) != null);
        shadowOf(manager).getViewFor(widgetId).findViewById(R.id.rtDefinition).performClick();
        Intent tap = shadowOf(main.getApplication()).getNextStartedActivity();
        // The tap goes to EulaActivity, which starts the main activity; its intent is handed to
        // the running main through onNewIntent.
        EulaActivity eula = Robolectric.buildActivity(EulaActivity.class, tap).setup().get();
        Intent view = shadowOf(eula).getNextStartedActivity();
        main.onNewIntent(view);
        ArticleFragment page = TestMain.articlePage(main);
        // The page's currentUrl equals the tap intent's data, and its text begins with the query
        // word.
        assertEquals(tap.getData().toString(), page.presenter.currentUrl);
        assertTrue(page.articleView.getText(), page.articleView.getText().startsWith(page.presenter.query));
    }
}
