package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dictserver.DictionaryServer;
import unnamed.MSDictEngine;
import unnamed.MSDictEngine2;
import unnamed.TestDictionaries;

/** Another app binds the preview service and asks for a word's article as a picture. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePreviewServiceTest {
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
    public void aBoundMessageIsAnsweredWithThePreviewOrNotFound() throws Exception {
        Intent bind = new Intent().setClass(app, ArticlePreviewService.class);
        ArticlePreviewService service = Robolectric.buildService(ArticlePreviewService.class, bind).create().get();
        Messenger messenger = new Messenger(service.onBind(bind));
        String food = ((MSDictEngine) MSDictEngine2.getInstance(app).state).loadDictionaryList()[0].id;

        View found = ask(messenger, food, "date");
        assertEquals(View.VISIBLE, found.findViewById(R.id.preview_image).getVisibility());
        assertEquals(View.GONE, found.findViewById(R.id.preview_text).getVisibility());

        View missing = ask(messenger, food, "zebra");
        assertEquals(View.VISIBLE, missing.findViewById(R.id.preview_text).getVisibility());
        assertEquals(View.GONE, missing.findViewById(R.id.preview_image).getVisibility());
    }

    /** Sends the request as a client does and waits for the reply's views. */
    private View ask(Messenger messenger, String dictionary, String word) throws Exception {
        RemoteViews[] reply = new RemoteViews[1];
        Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg.getData().getParcelable("com.fenlerel.msdict.preview.respones.extra.ROMOTE_VIEWS");
            }
        });
        Message request = Message.obtain(null, 0);
        Bundle data = new Bundle();
        data.putString("com.fenlerel.msdict.preview.extra.DICTIONARY_ID", dictionary);
        data.putString("query", word);
        request.setData(data);
        request.replyTo = replyTo;
        messenger.send(request);
        for (int i = 0; i < 200 && reply[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(reply[0]);
        return reply[0].apply(app, new FrameLayout(app));
    }
}
