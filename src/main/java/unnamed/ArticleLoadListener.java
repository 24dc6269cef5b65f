/*
 * Shows the article a word-of-the-day or random-word pick settled on in an article screen; an
 * empty url (the picked dictionary is not open) or a screen whose view is gone shows nothing.
 */
package unnamed;

public final class ArticleLoadListener implements ArticleDisplayCallback {
    public final ArticleFragment fragment;

    public ArticleLoadListener(ArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void showArticle(String url) {
        if (fragment.presenter != null && url != null && url.length() > 0) {
            fragment.presenter.showArticle(url, false);
        }
    }
}
