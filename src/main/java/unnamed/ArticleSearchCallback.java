/*
 * Receives the status and result callbacks of an article lookup and shows each one as a document
 * through the owning ArticlePresenter. onWarning stores a query, and onMessage later inserts that
 * query, bold and separately styled, into a message read from resources. onEvent shows a fetched
 * article, updates the screen's back stack and scrolls either to a saved offset or to the link's anchor.
 * handleError2 shows a page holding only the title for a TransferException and a null document for
 * any other error.
 */
package unnamed;

import android.content.Context;

import com.fenlerel.msdict.viewer.views.ArticleView;

import java.io.UnsupportedEncodingException;

public final class ArticleSearchCallback extends ErrorHandler {
    /**
     * Written by onWarning and read by onMessage. When it is null, one message resource is used;
     * otherwise a different one is used, with this text placed where that message has %s.
     */
    public String pendingQuery;
    public final ArticlePresenter host;
    /**
     * The last index passed to onProgress; it is -1 until the first call.
     */
    public int highlightIndex = -1;

    public ArticleSearchCallback(ArticlePresenter host, String search, boolean fromAutoComplete) {
        super(search);
        this.host = host;
    }

    /**
     * Builds the root node that every page in this class starts from: type 0, margin 12 on each
     * side, and a fixed color and flags. Callers add paragraphs with createChild.
     */
    public static HtmlNode createSpanStyle() {
        ParagraphParams params = new ParagraphParams();
        params.marginLeft = 12;
        params.marginTop = 12;
        params.marginRight = 12;
        params.marginBottom = 12;
        params.color = 8421504L;
        params.flags = 514;
        HtmlNode root = new HtmlNode();
        root.type = 0;
        root.setStyle(params);
        return root;
    }

    @Override
    public final Context getContext3() {
        return host.articleView.getContext();
    }

    @Override
    public final void handleError2(Throwable th) {
        ArticlePresenter controller = host;
        controller.showingError = true;
        // Only a TransferException with a live view gets the title page. Any other error, or a
        // missing view, shows a null document, and both paths still pass the error to the
        // superclass.
        if (controller.articleView != null && TransferException.class.isInstance(th)) {
            HtmlNode root = createSpanStyle();
            root.createChild(1);
            HtmlNode nodeCenter = root.createChild(12).createChild(7);

            ParagraphParams pp = new ParagraphParams();
            pp.alignment = 1;
            pp.color = -16776961L;
            pp.flags = 8704;
            nodeCenter.setStyle(pp);

            nodeCenter.setAttribute(1, controller.getTitle());
            nodeCenter.createChild(1);
            controller.showDocument(root);
        } else {
            controller.showDocument(null);
        }
        super.handleError2(th);
    }

    @Override
    public final void onProgress(int index) {
        highlightIndex = index;
    }

    @Override
    public final void onMessage(String message) {
        ArticlePresenter controller = host;
        // Without a view nothing is shown, and the stored query stays as it is.
        if (controller.articleView == null) {
            return;
        }
        controller.showingError = true;
        HtmlNode root = createSpanStyle();
        String empty;
        String cur = pendingQuery;
        if (cur == null) {
            empty = controller.articleView.getResources().getString(R.string.no_results);
        } else {
            empty = controller.articleView.getResources().getString(R.string.no_results_for);
        }
        HtmlNode nodeParagraph2 = root.createChild(1);
        // the pending query is placed in its own styled node where the message has "%s"
        int sepIx = empty.indexOf("%s");
        if (sepIx >= 0) {
            String prefix = empty.substring(0, sepIx);
            nodeParagraph2.setText(empty.substring(0, sepIx));
            HtmlNode pre = root.createChild(3);
            ParagraphParams post = new ParagraphParams();
            post.color = 0L;
            post.fontWeight = 2;
            post.flags = 576;
            pre.setStyle(post);
            pre.createChild(1).setText(pendingQuery);
            // sepIx + 2 skips the two characters of %s. For the text "Nothing for %s." and the
            // query cat, this yields "Nothing for ", then a bold node with cat, then ".". Without
            // %s, the whole message becomes one paragraph and the query is not shown.
            root.createChild(1).setText(empty.substring(sepIx + 2));
        } else {
            nodeParagraph2.setText(empty);
        }
        controller.showDocument(root);
    }

    @Override
    public final void onEvent(String query, HtmlNode doc, String title) {
        String highlightText;
        ArticlePresenter controller = host;
        History recentWordsStore = controller.history;
        ArticleView articleView = controller.articleView;
        if (articleView == null) {
            return;
        }
        controller.showingError = false;
        // The dictionary title and the query change only for a non-empty query, so a null or empty
        // query keeps the previous values.
        if (query != null && query.length() > 0) {
            MSDictEngine documentStore = (MSDictEngine) MSDictEngine2.getInstance(getContext3()).state;
            DictionaryInfo[] booklist = documentStore.loadDictionaryList();
            // With several dictionaries, the title kept is the name of the entry whose id equals the
            // current dictionary name, or of the last such entry if names repeat. With one
            // dictionary, or with no match, the title becomes null.
            if (booklist.length > 1) {
                booklist = documentStore.loadDictionaryList();
                highlightText = null;
                for (DictionaryInfo info : booklist) {
                    if (info.id.equals(documentStore.getCurrentDictName())) {
                        highlightText = info.name;
                    }
                }
            } else {
                highlightText = null;
            }
            controller.dictionaryTitle = highlightText;
            controller.query = query;
        }
        // When the title matches the one already shown, the document is redisplayed and the scroll
        // offset saved for the back stack entry on screen is restored. This requires an entry at
        // position, and an offset of 0 or less leaves the view where showDocument put it.
        if (title.equals(controller.getTitle())) {
            controller.showDocument(doc);
            int lastSelectedWordScrollY =
                    recentWordsStore.entries.get(recentWordsStore.position).offset;
            if (lastSelectedWordScrollY > 0) {
                articleView.scrollToPosition(lastSelectedWordScrollY);
            }
        } else {
            // For a new article: scrollRestored is cleared, the listener is notified, the title is
            // added to the back stack, and only then is the document shown.
            controller.scrollRestored = false;
            ResultListener2 onQueryFetchedEvent = controller.resultListener;
            if (onQueryFetchedEvent != null) {
                onQueryFetchedEvent.setArticleTitle(query);
            }
            recentWordsStore.add(title);
            controller.showDocument(doc);
            String fragment = CollationTable.resolve(null, title).anchor;
            if (fragment != null) {
                int fragmentOffset = articleView.getDocView().findAnchor(fragment);
                // A negative offset means the anchor was not found as written, so its
                // percent-decoded form is tried next. Only a positive offset scrolls, so an anchor
                // at 0 or a failed decode leaves the position unchanged.
                if (fragmentOffset < 0) {
                    try {
                        String decodedFragment = SearchOptions.percentDecode(fragment);
                        fragmentOffset = articleView.getDocView().findAnchor(decodedFragment);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                if (fragmentOffset > 0) {
                    System.out.println("Moving to fragment offset: " + fragmentOffset);
                    articleView.scrollToPosition(fragmentOffset);
                }
            }
        }
    }

    @Override
    public final void onWarning(String str) {
        pendingQuery = str;
    }
}
