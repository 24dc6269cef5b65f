/*
 * Waits for the id store, then loads a word for the caller from the word-of-the-day list: kind 0
 * takes today's word in order from the local day number since the epoch, as the home screen
 * does; any other kind (the widget's random word) picks one at random.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

public final class WotdFinishable implements Finishable {
    public final ArticleDisplayCallback caller;
    public final Context context;
    public final int kind;

    public WotdFinishable(ArticleDisplayCallback caller, Context context, int kind) {
        this.caller = caller;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onReady() {
        WotdDataFetcher.loadArticle(caller, context, WotdDataFetcher.localDay(Calendar.getInstance()), kind == 0);
    }
}
