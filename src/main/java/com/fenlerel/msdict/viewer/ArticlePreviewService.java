/*
 * Backs the home-screen preview widget and serves preview lookups for other callers. updateWidget
 * attaches the shuffle, locate, word-of-the-day and definition tap actions to a RemoteViews layout
 * and pushes it to every FeaturedWordsWidget instance. onStartCommand handles three actions:
 * word-of-the-day refreshes, random-word refreshes and search requests. The two refresh actions go
 * either through the word-of-the-day path or through a random-article request, depending on the
 * WordOfTheDay enabled flag. A search request registers a SearchCallback on the engine with a
 * dictId?options query string. renderPreview draws HTML content into a bitmap, and previewWidth
 * and previewHeight are converted from dp to pixels in onCreate.
 */
package com.fenlerel.msdict.viewer;

import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import java.util.Calendar;

import unnamed.AdFreeChecker;
import unnamed.AnalyticsLogger;
import unnamed.Bounds;
import unnamed.DocView;
import unnamed.FontMetricsHolder;
import unnamed.HtmlNode;
import unnamed.MSDictEngine2;
import unnamed.PendingIntentFlags;
import unnamed.PreviewMessageHandler;
import unnamed.Position;
import unnamed.SearchCallback;
import unnamed.SearchOptions;
import unnamed.WidgetCallback;
import unnamed.WordOfTheDay;
import unnamed.WotdDataFetcher;
import unnamed.WotdFinishable;
import unnamed.ZipUtil;

public class ArticlePreviewService extends Service {
	public ArticlePreviewService() {}

	// When no word is selected, present blank display.
	public static void showPlaceholder(ArticlePreviewService service) {
		RemoteViews remoteViews = new RemoteViews(service.getPackageName(), R.layout.preview_widget_preview_item);
		remoteViews.setViewVisibility(R.id.txPreviewMessage, View.VISIBLE); // preview_message text view
        remoteViews.setViewVisibility(R.id.rtDefinition, View.GONE);  // definition relative layout reference
        // The usual preview prompt is shown when either check passes; otherwise the purchase
        // prompt is shown.
        if (AdFreeChecker.isConnected(service) || MainActivity.hasPurchases(service)) {
            remoteViews.setTextViewText(R.id.txPreviewMessage, service.getResources().getString(R.string.preview_widget_message));
        } else {
            remoteViews.setTextViewText(R.id.txPreviewMessage, service.getResources().getString(R.string.wotd_widget_have_to_purchase));
        }
		// A null query makes tapping the definition open EulaActivity with no data URI.
		service.updateWidget(remoteViews, null);
	}

	/**
	 * These start as dp values and are replaced with pixel values in onCreate. For example, at
	 * density 2.0, 320 by 120 becomes 640 by 240.
	 */
	public int previewWidth = 320, previewHeight = 120;

	public Messenger messenger;

	/**
	 * The result key used when a search request supplies no RESULT_REMOTEVIEWS_KEY extra.
	 */
	private static final String KEY_REMOTE_VIEWS = "com.fenlerel.msdict.preview.respones.extra.ROMOTE_VIEWS";

	/**
	 * Render preview text to image.
	 *
	 * @param fm      font metrics
	 * @param content html text
	 * @param width   image dimension
	 * @param height  image dimension
	 * @return the rendered bitmap
	 */
	public static Bitmap renderPreview(FontMetricsHolder fm, HtmlNode content, int width, int height) {
		// ARGB_4444 uses two bytes per pixel, so a 640 by 240 preview needs 307200 bytes.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Bounds bounds = new Bounds(0, 0, width, height);
		DocView docView = new DocView(fm, bounds, false);

		// wrap the text at the image width
		docView.setSize(width, height, true);

		docView.setRootNode(content, true);

		// When the laid-out text is taller than the image, the drawing bounds are resized to the y
		// coordinate of the document's last position. Otherwise they keep the full image size.
		int pageHeight = docView.contentHeight();
		if (pageHeight > height) {
			Position p = docView.getPosition(docView.getLength());
			bounds.setSize(bounds.width(), p.y);
		}

		Canvas canvas = new Canvas(bitmap);
		// with a canvas set the metrics draw instead of only measuring
		fm.canvas = canvas;
		// Invalidating the bounds draws onto the bitmap through fm's canvas. fm.canvas is not
		// reset before this method returns.
		docView.invalidate(bounds, null, null);

		return bitmap;
	}
	
	public PendingIntent buildViewIntent(String query) {
		Intent view;
		// A non-null query is parsed as the VIEW intent's data URI; a null query gives a VIEW
		// intent with no data.
		if (query != null)
			view = new Intent(Intent.ACTION_VIEW, Uri.parse(query), getApplicationContext(), EulaActivity.class);
		else
			view = new Intent(Intent.ACTION_VIEW, null, getApplicationContext(), EulaActivity.class);
		view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return PendingIntent.getActivity(getApplicationContext(), 0, view, PendingIntentFlags.compat(0));
	}
	
	public void updateWidget(RemoteViews remoteViews, String query) {
		// Each tap target has its own action. The two service PendingIntents share request code 0,
		// but their actions differ, so neither replaces the other.
		Intent randomWord = new Intent("com.fenlerel.msdict.RANDOM_WORD", null, getApplicationContext(), ArticlePreviewService.class);
        PendingIntent pendingService = PendingIntent.getService(getApplicationContext(), 0, randomWord, PendingIntentFlags.compat(0));

		remoteViews.setOnClickPendingIntent(R.id.imShuffle, pendingService);

		Intent locate = new Intent("com.fenlerel.msdict.intent.action.LOCATE", null, getApplicationContext(), EulaActivity.class);
		pendingService = PendingIntent.getActivity(getApplicationContext(), 0, locate, PendingIntentFlags.compat(0));
		remoteViews.setOnClickPendingIntent(R.id.imLocate, pendingService);

        Intent wotd = new Intent("com.fenlerel.msdict.WORD_OF_THE_DAY", null, getApplicationContext(), ArticlePreviewService.class);
        pendingService = PendingIntent.getService(getApplicationContext(), 0, wotd, PendingIntentFlags.compat(0));
        remoteViews.setOnClickPendingIntent(R.id.wotd_switch_btn, pendingService);

		// The definition tap opens the URI of the query currently shown, as built by
		// buildViewIntent.
		remoteViews.setOnClickPendingIntent(R.id.rtDefinition, buildViewIntent(query));

		ComponentName search = new ComponentName(getApplicationContext(), FeaturedWordsWidget.class);
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());
		// Updating by ComponentName replaces the views of every placed instance of that widget
		// provider.
		widgetManager.updateAppWidget(search, remoteViews);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// One Messenger is built per service instance and reused for every bind; onDestroy drops
		// it.
		if (messenger == null) {
			messenger = new Messenger(new PreviewMessageHandler(this, 0));
		}
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// applyDimension multiplies the dp value by the display density, and the cast truncates
		// any fraction.
		previewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, previewWidth, dm);
		previewHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, previewHeight, dm);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		messenger = null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent.getAction().equals("com.fenlerel.msdict.WORD_OF_THE_DAY")) {
			// The last argument is 0 for word of the day and 1 for random word, and the same value
			// goes to WotdFinishable. The two branches otherwise differ only in the boolean passed
			// to requestRandomArticle.
			WidgetCallback callback = new WidgetCallback(this, startId, 0);
			WordOfTheDay wotd = WordOfTheDay.getInstance(this);
            // When the feature is enabled, preferences are initialised first, and then
            // ZipUtil.ensureInitialized is given a WotdFinishable that wraps the callback. When it
            // is disabled, a random article is requested directly.
            if (wotd.enabled) {
                WotdDataFetcher.initPrefs(this);
                ZipUtil.ensureInitialized(this, new WotdFinishable(callback, this, 0));
            } else {
				AnalyticsLogger.requestRandomArticle(callback, this, Calendar.getInstance(), true);
			}
		} else if (intent.getAction().equals("com.fenlerel.msdict.RANDOM_WORD")) {
            WidgetCallback callback = new WidgetCallback(this, startId, 1);
            WordOfTheDay wotd = WordOfTheDay.getInstance(this);
            if (wotd.enabled) {
                WotdDataFetcher.initPrefs(this);
                ZipUtil.ensureInitialized(this, new WotdFinishable(callback, this, 1));
            } else {
                AnalyticsLogger.requestRandomArticle(callback, this, Calendar.getInstance(), false);
            }
        } else if (intent.getAction().equals(Intent.ACTION_SEARCH)) {
			Bundle args = intent.getExtras();
			String query = args.getString(SearchManager.QUERY);
			String dictId = args.getString("com.fenlerel.msdict.preview.extra.DICTIONARY_ID");
			// The text colour is 0xFFFF00FF when the caller passes none.
			int color = args.getInt("com.fenlerel.msdict.preview.extra.TEXT_COLOR", 0xFFFF00FF);
			
			SearchOptions qb = new SearchOptions(0);
			qb.locateMethod = 2;
			qb.setText(query);

			StringBuilder urlsb = new StringBuilder();
			urlsb.append(dictId);
			urlsb.append("?");
			urlsb.append(qb.toString());
			// The query variable is reused to hold the full dictId?options string that is handed
			// to the callback.
			query = urlsb.toString();
			
			PendingIntent callback = args.getParcelable("com.fenlerel.msdict.preview.extra.RESULT_PENDING_INTENT");
			String remoteViewsKey = args.getString("com.fenlerel.msdict.preview.extra.RESULT_REMOTEVIEWS_KEY");
			if (remoteViewsKey == null)
				remoteViewsKey = KEY_REMOTE_VIEWS;
			Bundle callbackData = args.getParcelable("com.fenlerel.msdict.preview.extra.RESULT_BUNDLE");
			SearchCallback onReady = new SearchCallback(this, callback, remoteViewsKey, query, color);
			// The lookup does not finish here. SearchCallback is registered as an engine listener
			// and holds the caller's PendingIntent, result key, query URI and colour.
			MSDictEngine2.getInstance(this).addListener(onReady);
		} else {
			// Unknown actions stop this start request at once. The refresh actions pass startId to
			// WidgetCallback instead.
			stopSelf(startId);
		}
		// NOT_STICKY means a killed process does not restart this service with a null intent.
		return START_NOT_STICKY;
	}
}
