/*
 * The engine request that AnalyticsLogger.requestRandomArticle queues while no dictionary is
 * loaded: it names the dictionary to open, and once the engine has finished with it, it makes the
 * random pick with the arguments of the original request.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

public final class RandomArticleRequest extends ErrorHandler {
    public Context context;
    public ArticleDisplayCallback callback;
    public Calendar calendar;
    public boolean shuffle;

    public RandomArticleRequest(String dictionaryName) {
        super(dictionaryName);
    }

    @Override
    public Context getContext3() {
        return context;
    }

    @Override
    public void onFinish() {
        AnalyticsLogger.pickRandomArticle(callback, context, calendar, shuffle);
    }
}
