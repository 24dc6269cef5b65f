/*
 * Shows the articles of one article screen (ArticleFragment) in its ArticleView and follows their
 * links. showArticle queues an ArticleSearchCallback for the url with the engine; the callback
 * sets query (the word) and dictionaryTitle, keeps history (the screen's back stack) and hands the
 * document to showDocument, or an error page after setting showingError. A link tapped in the
 * view is read relative to the url on screen: within the same article it scrolls to the anchor,
 * else the linked article is shown. An article shown sets the screen's soundUrl (an audio query
 * for its word when its audio server's word list holds it), which shows or hides the pager's audio
 * button. The back stack survives in the fragment's saved state as "history-size" and
 * "article-url<i>"/"article-offset<i>".
 */
package unnamed;

import android.os.Bundle;

import com.fenlerel.msdict.viewer.views.ArticleView;

public final class ArticlePresenter implements DictionaryListener {
    public final ArticleFragment fragment;
    public final ArticleView articleView;
    public final History history = new History();
    /** Told the dictionary of each article shown (PackListener.onPackSelected). */
    public PackListener callback;
    /** Told the word of each new article (the article pager's title). */
    public ResultListener2 resultListener;
    /** Word-of-the-day screens: where the day's article url goes. */
    public ArticleDisplayCallback articleListener;
    public String currentUrl;
    public String query;
    public String dictionaryTitle;
    public boolean showingError;
    public boolean scrollRestored;
    /** The request of the article on screen (its highlightIndex is the entry index the engine found). */
    public ArticleSearchCallback source;

    public ArticlePresenter(ArticleFragment fragment, ArticleView articleView, ArticleFragment host, Bundle savedState) {
        this.fragment = fragment;
        this.articleView = articleView;
        if (host != null && host.listener != null) {
            resultListener = host.listener;
        }
        articleView.setOnLinkListener(this);
        if (savedState != null) {
            int size = savedState.getInt("history-size", 0);
            for (int i = 0; i < size; i++) {
                history.add(savedState.getString("article-url" + i));
                history.entries.get(i).offset = savedState.getInt("article-offset" + i);
            }
        }
    }

    /** Whether a and b name the same article (the anchor may differ). */
    public static boolean isSameArticle(CollationTable a, CollationTable b) {
        return a != null && b != null && android.text.TextUtils.equals(a.dictionaryName, b.dictionaryName)
                && android.text.TextUtils.equals(a.query, b.query);
    }

    /** The url of the article on screen (the top of the back stack). */
    public final String getTitle() {
        return history.getCurrentUrl();
    }

    /** Keeps the offset shown now with the back stack entry on screen. */
    public final void saveOffset() {
        if (history.position >= 0 && articleView != null) {
            history.entries.get(history.position).offset = articleView.getDocView().getVisibleOffset();
        }
    }

    /**
     * Asks the engine for the article at url. keepPlace keeps the offset shown now with the
     * entry on screen first (a reload of the same article comes back to it).
     */
    public final void showArticle(String url, boolean keepPlace) {
        if (keepPlace) {
            saveOffset();
        }
        currentUrl = url;
        source = new ArticleSearchCallback(this, url, false);
        MSDictEngine2.getInstance(articleView.getContext()).addListener(source);
    }

    public final void showDocument(HtmlNode document) {
        if (articleView == null) {
            return;
        }
        articleView.setDocument(document);
        fragment.articleUrl = currentUrl;
        fragment.notFound = true;
        // The article's sound: its word's pronunciation where the audio server's word list holds it.
        MSDictEngine engine = (MSDictEngine) MSDictEngine2.getInstance(articleView.getContext()).state;
        boolean audio = engine.defaultDict != null && query != null && engine.hasSound(query);
        fragment.soundUrl = audio && document != null && !showingError && query != null ? "?audio&txt=" + android.net.Uri.encode(query) : null;
        if (fragment.listener != null) {
            ((ArticlePagerFragment) fragment.listener).updateAudioButton(fragment.soundUrl);
        }
        if (callback != null && document != null && !showingError) {
            callback.onPackSelected(dictionaryTitle);
        }
    }

    @Override
    public final void onSearchResult(String href, String word, AudioPlaybackView audio) {
        if (href == null) {
            return;
        }
        String onScreen = getTitle();
        CollationTable here = onScreen == null ? null : CollationTable.resolve(null, onScreen);
        CollationTable target = CollationTable.resolve(here, href);
        if (isSameArticle(here, target) && target.anchor != null) {
            int offset = articleView.getDocView().findAnchor(target.anchor);
            if (offset >= 0) {
                articleView.scrollToPosition(offset);
            }
            return;
        }
        showArticle(target.toString(), true);
    }

    @Override
    public final void onWordSelected(String text, String language) {
        // The view's own selection popup (copy, share, select all) acts on the word.
    }
}
