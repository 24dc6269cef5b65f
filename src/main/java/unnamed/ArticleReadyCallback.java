/*
 * Runs the fixed word-of-the-day pick again once the engine has the picked word's block in its
 * cache; AppSettings.checkWordCached hands it to the dictionary for that word.
 */
package unnamed;

import android.content.Context;

public final class ArticleReadyCallback implements Runnable {
    public final ArticleDisplayCallback caller;
    public final Context context;
    public final int position;
    public final boolean cyclic;

    public ArticleReadyCallback(ArticleDisplayCallback caller, Context context, int position, boolean cyclic) {
        this.caller = caller;
        this.context = context;
        this.position = position;
        this.cyclic = cyclic;
    }

    @Override
    public void run() {
        WotdDataFetcher.loadNextArticle(caller, context, position, cyclic);
    }
}
