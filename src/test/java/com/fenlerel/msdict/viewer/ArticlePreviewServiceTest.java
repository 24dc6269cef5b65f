/*
 * Tests the article preview service from a client's side, with a fresh dictionary server for each
 * test. One test binds the service and sends Messenger requests that carry a dictionary id, a
 * query, a preferred size and a text colour. It checks that the reply's RemoteViews show a picture
 * for a found word and text for a missing one, and it checks the picture's words by running the
 * tesseract command on it. The other test starts the service with a SEARCH intent and catches the
 * broadcast that the caller's pending intent sends. Answers come asynchronously, so both tests
 * idle the main looper in a bounded loop until a reply is stored.
 */
package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import dictserver.DictionaryServer;
import unnamed.DictionaryInfo;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.TestDictionaries;

/** Another app binds the preview service and asks for a word's article as a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticlePreviewServiceTest {
    /**
     * Stopped in tearDown, so each test starts with a server of its own.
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

    /** The article comes as a picture of the size asked for, also when the audio server has no word list. */
    @Test
    public void aBoundMessageIsAnsweredWithThePreviewOrNotFound() throws Exception {
        // The same intent serves for create and onBind. buildService only creates the service, so
        // onBind is called directly and its binder is wrapped in a Messenger, as a client would
        // wrap it.
        Intent bind = new Intent().setClass(app, ArticlePreviewService.class);
        ArticlePreviewService service = Robolectric.buildService(ArticlePreviewService.class, bind).create().get();
        Messenger messenger = new Messenger(service.onBind(bind));
        DictionaryInfo dictionary = ((MSDictEngine) MSDictEngine2.getInstance(app).state).loadDictionaryList()[0];
        String food = dictionary.id;
        // The audio address is pointed at a path under /audio/none/, so the preview has to come
        // out without an audio word list.
        dictionary.audioServerUri = dictionary.audioServerUri.replace("/audio/food/", "/audio/none/");

        // "date" is expected in the dictionary, so the reply shows the image and hides the text
        // view.
        View found = ask(messenger, food, "date");
        assertEquals(View.VISIBLE, found.findViewById(R.id.preview_image).getVisibility());
        assertEquals(View.GONE, found.findViewById(R.id.preview_text).getVisibility());
        Bitmap picture = ((BitmapDrawable) ((ImageView) found.findViewById(R.id.preview_image)).getDrawable()).getBitmap();
        // 320 by 120 are the preferred width and height that ask sends.
        assertEquals(320, picture.getWidth());
        assertEquals(120, picture.getHeight());
        // Whitespace in the OCR output is collapsed, so the phrase matches even where Tesseract
        // breaks it across lines. The assertion message shows what was read.
        String read = read(picture);
        assertTrue(read, read.contains("sweet fruit of a palm"));

        // "zebra" is expected to be absent, so the reply swaps visibility: the text view shows and
        // the picture hides.
        View missing = ask(messenger, food, "zebra");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.preview_text).getVisibility());
        assertEquals(View.GONE, missing.findViewById(R.id.preview_image).getVisibility());
    }

    /** A SEARCH start answers through the caller's pending intent, under the caller's key. */
    @Test
    public void aSearchStartSendsThePreviewToTheCaller() throws Exception {
        // A one-element array lets the anonymous receiver store the reply in a final local.
        RemoteViews[] reply = new RemoteViews[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The service puts the views in the extra named by RESULT_REMOTEVIEWS_KEY, here
                // "views".
                reply[0] = intent.getParcelableExtra("views");
            }
        }, new IntentFilter("caller.PREVIEW"), Context.RECEIVER_EXPORTED);
        // The pending intent is mutable so the service can add its extra when it sends it; it is a
        // broadcast to this package with the action the receiver above filters on.
        Intent search = new Intent(Intent.ACTION_SEARCH).setClass(app, ArticlePreviewService.class)
                .putExtra(SearchManager.QUERY, "egg")
                .putExtra("com.fenlerel.msdict.preview.extra.DICTIONARY_ID",
                        ((MSDictEngine) MSDictEngine2.getInstance(app).state).loadDictionaryList()[0].id)
                .putExtra("com.fenlerel.msdict.preview.extra.RESULT_REMOTEVIEWS_KEY", "views")
                .putExtra("com.fenlerel.msdict.preview.extra.RESULT_PENDING_INTENT", PendingIntent.getBroadcast(app, 0,
                        new Intent("caller.PREVIEW").setPackage(app.getPackageName()), PendingIntent.FLAG_MUTABLE));
        // startCommand(0, 1) hands the SEARCH intent to onStartCommand with flags 0 and start id
        // 1.
        Robolectric.buildService(ArticlePreviewService.class, search).create().startCommand(0, 1);
        // Up to 600 rounds of 50 ms, about 30 seconds, idling the main looper so the service's
        // posted work and the broadcast get delivered.
        for (int i = 0; i < 600 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Applying the RemoteViews inflates them under a throwaway parent, so their visibility can
        // be checked.
        View views = reply[0].apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, views.findViewById(R.id.preview_image).getVisibility());
    }

    /** Sends the request as a client does and waits for the reply's views. */
    private View ask(Messenger messenger, String dictionary, String word) throws Exception {
        RemoteViews[] reply = new RemoteViews[1];
        // The reply handler runs on the main looper, so a reply only arrives while the loop below
        // idles it.
        Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.getData().getParcelable("com.fenlerel.msdict.preview.respones.extra.ROMOTE_VIEWS");
            }
        });
        // The message's what is 0; the request itself travels in the data bundle.
        Message request = Message.obtain(null, 0);
        Bundle data = new Bundle();
        data.putString("com.fenlerel.msdict.preview.extra.DICTIONARY_ID", dictionary);
        data.putString("query", word);
        data.putInt("com.fenlerel.msdict.preview.extra.PREFERRED_WIDTH", 320);
        data.putInt("com.fenlerel.msdict.preview.extra.PREFERRED_HEGHT", 120);
        // Black text, so the picture reads well once read draws it on white.
        data.putInt("com.fenlerel.msdict.preview.extra.TEXT_COLOR", Color.BLACK);
        request.setData(data);
        // The service answers to replyTo.
        request.replyTo = replyTo;
        messenger.send(request);
        for (int i = 0; i < 600 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Fails when about 30 seconds pass without a reply.
        assertNotNull(reply[0]);
        return reply[0].apply(app, new FrameLayout(app));
    }

    /** The text in the picture, as Tesseract reads it drawn on white at three times its size. */
    private static String read(Bitmap picture) throws Exception {
        // A 320 by 120 preview becomes a 960 by 360 page.
        Bitmap page = Bitmap.createBitmap(3 * picture.getWidth(), 3 * picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        // A new ARGB_8888 bitmap starts transparent, so white is painted first and the preview is
        // drawn over it.
        canvas.drawColor(Color.WHITE);
        canvas.scale(3, 3);
        canvas.drawBitmap(picture, 0, 0, null);
        // tesseract takes its input as a file path. deleteOnExit removes the file when the JVM
        // ends.
        File png = File.createTempFile("preview", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With "stdout" as the output name, tesseract prints the text instead of writing a file.
        // The command must be on the PATH.
        ProcessBuilder command = new ProcessBuilder("tesseract", png.getPath(), "stdout");
        // One thread: Tesseract's threads slow it down many times over on a busy machine.
        command.environment().put("OMP_THREAD_LIMIT", "1");
        Process tesseract = command.start();
        return new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replaceAll("\\s+", " ");
    }
}
