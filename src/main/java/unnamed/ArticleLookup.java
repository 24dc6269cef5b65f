/*
 * An engine request that looks up one article for a preview and reports it in plain terms: the
 * engine names the word it found (onWarning), then either the article (onEvent) or, when it has
 * no article, the query alone (onMessage). Failures are shown instead of retried, since there is
 * no screen to show a dialog on.
 */
package unnamed;

import android.content.Context;

public abstract class ArticleLookup extends ErrorHandler {
    public ArticleLookup(String uri) {
        super(uri);
    }

    public abstract Context getContext();

    public abstract void showError(Throwable throwable);

    public abstract void showNotFound(String query);

    public abstract void showResult(String word, HtmlNode article, String query);

    public abstract void setQuery(String word);

    @Override
    public final Context getContext3() {
        return getContext();
    }

    @Override
    public final void handleError2(Throwable throwable) {
        showError(throwable);
    }

    @Override
    public final void onWarning(String word) {
        setQuery(word);
    }

    @Override
    public final void onMessage(String query) {
        showNotFound(query);
    }

    @Override
    public final void onEvent(String word, HtmlNode article, String query) {
        showResult(word, article, query);
    }
}
