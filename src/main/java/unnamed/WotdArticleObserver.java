/*
 * The engine request that WotdDataFetcher.loadArticle queues while no dictionary is loaded: it
 * names the dictionary to open, and once the engine has finished with it, it picks the fixed word
 * of the day with the arguments of the original request.
 */
package unnamed;

import android.content.Context;

public final class WotdArticleObserver extends ErrorHandler {
    public Context context;
    public ArticleDisplayCallback caller;
    public int position;
    public boolean cyclic;

    public WotdArticleObserver(String dictionaryName) {
        super(dictionaryName);
    }

    @Override
    public Context getContext3() {
        return context;
    }

    @Override
    public void onFinish() {
        WotdDataFetcher.loadNextArticle(caller, context, position, cyclic);
    }
}
