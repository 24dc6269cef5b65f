package com.fenlerel.msdict.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import android.content.ComponentName;
import android.widget.RemoteViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import dictserver.DictionaryServer;
import unnamed.TestDictionaries;

/** The home-screen widget: an update starts the preview service, which draws the word of the day into it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FeaturedWordsWidgetTest.ShadowProviderUpdates.class)
public class FeaturedWordsWidgetTest {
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
        int widgetId = shadowOf(manager).createWidget(FeaturedWordsWidget.class, R.layout.preview_widget_preview_item);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("com.fenlerel.msdict.WORD_OF_THE_DAY", start.getAction());

        Robolectric.buildService(ArticlePreviewService.class, start).create().startCommand(0, 1);
        // The widget shows its waiting state first, then the drawn word.
        for (int i = 0; i < 600 && !drawn(shadowOf(manager).getViewFor(widgetId).findViewById(R.id.previewImage)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        ImageView preview = shadowOf(manager).getViewFor(widgetId).findViewById(R.id.previewImage);
        assertNotNull(preview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertNotNull(preview.getDrawable());
    }
    private static boolean drawn(ImageView preview) {
        return preview != null && preview.getVisibility() == View.VISIBLE && preview.getDrawable() != null;
    }

    /** Robolectric's widget manager, also taking updates addressed to a provider (as Android does). */
    @Implements(AppWidgetManager.class)
    public static class ShadowProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }
}
