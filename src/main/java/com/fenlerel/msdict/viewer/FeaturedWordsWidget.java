/*
 * Starts ArticlePreviewService with the word-of-the-day action when the widget updates. If
 * BaseApplication is not initialised yet, it records a preference flag instead, so that
 * startWotdService can start the service later.
 */
package com.fenlerel.msdict.viewer;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import unnamed.BaseApplication;

public class FeaturedWordsWidget extends AppWidgetProvider {
	@Override
	public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		
		Intent intent = new Intent(WIDGET_ACTION, null, context, ArticlePreviewService.class);
		
		if(BaseApplication.initialized) {
			context.startService(intent);
		} else {
			// Remember to start the service once the app is ready
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(FEATURED_WORDS_STARTED_PREF_KEY, true);
			editor.apply();
		}
	}
	
	/**
	 * Starts the service only when onUpdate left the flag set earlier and the application is now
	 * initialised; otherwise it does nothing.
	 */
	public static void startWotdService(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getBoolean(FEATURED_WORDS_STARTED_PREF_KEY, false)) {
			Intent intent = new Intent(WIDGET_ACTION, null, context, ArticlePreviewService.class);
			if(BaseApplication.initialized) {
				context.startService(intent);
			}
		}
	}
	
	private static final String WIDGET_ACTION = "com.fenlerel.msdict.WORD_OF_THE_DAY";
	private static final String FEATURED_WORDS_STARTED_PREF_KEY = "com.fenlerel.msdict.viewer.FeaturedWordsWidget_start_wotd_service";
}
