/*
 * Drives the featured-word home-screen widget end to end under Robolectric with native graphics.
 * Creating a widget makes the provider start the preview service with the word-of-the-day action.
 * The test then runs that service by hand and polls the widget's views until the preview image
 * holds a drawable. The drawn bitmap is read back by the external tesseract program and compared
 * with the word behind the tap intent and with that word's line in food.txt. The nested shadow
 * turns updates addressed to the provider as a whole into per-id updates, so they reach the widget
 * created here.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import android.content.ComponentName;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import dictserver.DictionaryServer;
import unnamed.MSDictEngine2;
import unnamed.SearchOptions;
import unnamed.TestDictionaries;

/**
 * The home-screen widget: an update starts the preview service, which draws the word of the day into it
 * (read back with Tesseract, as the OCR screen's recognizer does).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FeaturedWordsWidgetTest.ShadowProviderUpdates.class)
public class FeaturedWordsWidgetTest {
    /**
     * Each test starts its own server in setUp and stops it in tearDown, so no server is shared
     * between tests.
     */
    private DictionaryServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestDictionaries.start(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void widgetUpdateShowsTheWordOfTheDay() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Robolectric's createWidget binds a new id to the provider and layout and runs the
        // provider's update, and that update is what starts the service checked next.
        int widgetId = shadowOf(manager).createWidget(FeaturedWordsWidget.class, R.layout.preview_widget_preview_item);
        // getNextStartedService pops the oldest recorded start, so this must be the first service
        // started since setUp.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.fenlerel.msdict.WORD_OF_THE_DAY", start.getAction());

        // The service is built from the very intent the provider sent and given one start command
        // (flags 0, start id 1), as the system would do after startService.
        Robolectric.buildService(ArticlePreviewService.class, start).create().startCommand(0, 1);
        // The widget shows its waiting state first, then the drawn word.
        for (int i = 0; i < 600 && !drawn(shadowOf(manager).getViewFor(widgetId).findViewById(R.id.previewImage)); i++) {
            // Idling runs whatever the service posted to the main looper, and the sleep lets work
            // on other threads progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // Fetched again after polling, so the checks and clicks below use the widget's latest
        // views.
        View widget = shadowOf(manager).getViewFor(widgetId);
        ImageView preview = widget.findViewById(R.id.previewImage);
        // Fails if the 15-second poll ran out before a drawable appeared.
        assertTrue(drawn(preview));
        // A tap on the preview opens its word, and the picture shows that word over its entry.
        widget.findViewById(R.id.rtDefinition).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The word is recovered from the engine by the index that the tapped intent's query
        // carries, so the check does not depend on which word was picked for the day.
        String word = MSDictEngine2.getInstance(app).getWordAt(SearchOptions.parse(open.getData().getQuery()).index);
        // Each food.txt line is the word, a tab, then the entry. The first line starting with the
        // word and a tab is kept from just past the tab, so a 5-letter word gives substring(6).
        // get() throws if no line matches.
        String entry = Files.readAllLines(Paths.get("stubs/dictserver/food.txt")).stream()
                .filter(line -> line.startsWith(word + "\t")).findFirst().get().substring(word.length() + 1);
        // The first line of tesseract's output, trimmed of OCR spacing, must be the word itself.
        String seen = read(((BitmapDrawable) preview.getDrawable()).getBitmap());
        assertEquals(word, seen.split("\n")[0].trim());
        // Markup is stripped and the first three space-separated words must appear in the OCR text
        // with line breaks turned to spaces, so wrapping does not matter. Arrays.copyOf pads with
        // null when the entry has fewer than three words.
        String[] firstWords = Html.fromHtml(entry).toString().split(" ");
        assertTrue(seen, seen.replace('\n', ' ').contains(String.join(" ", Arrays.copyOf(firstWords, 3))));

        // Its buttons show and do their jobs: another word, the word in the app, the word of the day.
        for (int id : new int[] {R.id.imShuffle, R.id.imLocate, R.id.wotd_switch_btn}) {
            ImageView button = widget.findViewById(id);
            // An icon that is missing or has zero width fails here even when the view itself is
            // visible.
            assertTrue(button.getVisibility() == View.VISIBLE && button.getDrawable() != null && button.getDrawable().getIntrinsicWidth() > 0);
            // The clicks are made in this order so the recorded starts can be popped in the same
            // order below.
            button.performClick();
        }
        // Services and activities are recorded in separate queues. The shuffle and word-of-the-day
        // services are popped in order from one queue, and the locate activity from the other.
        assertEquals("com.fenlerel.msdict.RANDOM_WORD", shadowOf(app).getNextStartedService().getAction());
        assertEquals("com.fenlerel.msdict.intent.action.LOCATE", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("com.fenlerel.msdict.WORD_OF_THE_DAY", shadowOf(app).getNextStartedService().getAction());
    }
    /** The words Tesseract reads in a picture, drawn on white. */
    private static String read(Bitmap picture) throws Exception {
        // Drawing the picture over an opaque white page of the same size leaves no transparent
        // pixels in the PNG that tesseract reads.
        Bitmap page = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(picture, 0, 0, null);
        // tesseract reads an image file, so the page goes to a temporary PNG first. The quality
        // argument does not affect lossless PNG output.
        File file = File.createTempFile("widget", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The output base "stdout" makes tesseract print the text instead of writing a .txt file.
        // start() throws an IOException if the program cannot be found.
        Process tesseract = new ProcessBuilder("tesseract", file.getPath(), "stdout").start();
        // The whole output is read before waitFor, so the child never stalls on a full output pipe
        // while the test waits for it.
        String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        tesseract.waitFor();
        // If tesseract prints nothing, the returned text is empty and the callers' assertions fail
        // on it.
        file.delete();
        return text;
    }

    /**
     * A null view counts as not drawn, which lets the poll begin before the widget has its layout.
     */
    private static boolean drawn(ImageView preview) {
        return preview != null && preview.getVisibility() == View.VISIBLE && preview.getDrawable() != null;
    }

    /** Robolectric's widget manager, also taking updates addressed to a provider (as Android does). */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderUpdates extends ShadowAppWidgetManager {
        /**
         * Looks up every widget id bound to the provider and applies the same views to each
         * through the per-id update the shadow already handles.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }
}
