/*
 * Runs the random article pick again once the engine has the picked word's block in its cache;
 * AppSettings.checkWordCached hands it to the dictionary for that word's index.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

public final class ArticlePickRunnable implements Runnable {
    public final ArticleDisplayCallback callback;
    public final Context context;
    public final Calendar calendar;
    public final boolean shuffle;

    public ArticlePickRunnable(ArticleDisplayCallback callback, Context context, Calendar calendar, boolean shuffle) {
        this.callback = callback;
        this.context = context;
        this.calendar = calendar;
        this.shuffle = shuffle;
    }

    @Override
    public void run() {
        AnalyticsLogger.pickRandomArticle(callback, context, calendar, shuffle);
    }
}
