/*
 * A two-mode ErrorHandler whose kind, fixed by the constructor used, decides what every callback
 * does. Kind 0 serves an article fragment looking up an entry: onProgress and onBytes record an
 * index and a success flag, and onEvent then either shows that entry or opens the returned text in
 * a new pager. For kind 0, onMessage and handleError2 also close the loading indicator. Kind 1
 * ignores the callbacks until onFinish, which hands owner, context and the two recorded values to
 * WotdDataFetcher.loadNextArticle.
 */
package unnamed;

import android.content.Context;

import com.fenlerel.msdict.viewer.MainActivity;

import java.util.ArrayList;

public final class DictCallback extends ErrorHandler {
    /**
     * 0 when built for an ArticleFragment and 1 for the name-only constructor; fixed for the
     * object's life.
     */
    public final int kind;
    /**
     * An ArticleFragment for kind 0; read as an ArticleDisplayCallback for kind 1, where no
     * constructor sets it.
     */
    public Object owner;
    public boolean succeeded;
    /**
     * For kind 0, the last value passed to onProgress, which onEvent later uses as the entry
     * index.
     */
    public int errorCode;
    /**
     * The entry string for kind 0; read as a Context for kind 1.
     */
    public Object context;

    public DictCallback(ArticleFragment fragment, String name, String entry) {
        super(name);
        this.kind = 0;
        this.owner = fragment;
        this.succeeded = false;
        this.context = entry;
    }

    public DictCallback(String name) {
        super(name);
        this.kind = 1;
    }

    @Override
    public final Context getContext3() {
        switch (this.kind) {
            case 0:
                return ((ArticleFragment) this.owner).getActivity();
            default:
                return (Context) this.context;
        }
    }

    @Override
    public void onEvent(String word, HtmlNode article, String body) {
        switch (this.kind) {
            case 0:
                ArticleFragment fragment = (ArticleFragment) this.owner;
                if (fragment.progressListener != null) {
                    ((ArticlePagerFragment) fragment.progressListener).hideLoading();
                }
                if (fragment.getActivity() instanceof MainActivity) {
                    // Depends on onBytes and onProgress having run first; otherwise succeeded is
                    // still false and the body text is shown instead of the entry.
                    if (this.succeeded) {
                        ((MainActivity) fragment.getActivity()).showEntryAtIndex(this.errorCode, (String) this.context);
                        return;
                    }
                    MainActivity mainActivity = (MainActivity) fragment.getActivity();
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(body);
                    // The body either goes to the word counter dialog or becomes the only page of
                    // a new ArticlePagerFragment at position 0.
                    if (ResourceUtils.shouldShowWordCounter(mainActivity, body)) {
                        mainActivity.showWordCounterDialogNow(body);
                        return;
                    } else {
                        mainActivity.showContentFragment(ArticlePagerFragment.newInstance(null, arrayList, 0, null));
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onProgress(int code) {
        switch (this.kind) {
            case 0:
                this.errorCode = code;
                return;
            default:
                return;
        }
    }

    @Override
    public void onMessage(String word) {
        switch (this.kind) {
            case 0:
                ArticleFragment fragment = (ArticleFragment) this.owner;
                if (fragment.progressListener != null) {
                    ((ArticlePagerFragment) fragment.progressListener).hideLoading();
                }
                // Same display path as the failure branch of onEvent, with the word in place of
                // the body.
                if (fragment.getActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) fragment.getActivity();
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(word);
                    if (ResourceUtils.shouldShowWordCounter(mainActivity, word)) {
                        mainActivity.showWordCounterDialogNow(word);
                        return;
                    } else {
                        mainActivity.showContentFragment(ArticlePagerFragment.newInstance(null, arrayList, 0, null));
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onBytes(long loaded, long total) {
        switch (this.kind) {
            case 0:
                // True only when exactly one of the two values is 1 and the other is 0: (1,0) and
                // (0,1) give true, while (1,1) and (0,0) give false.
                this.succeeded = (loaded == 1 && total == 0) || (loaded == 0 && total == 1);
                return;
            default:
                return;
        }
    }

    @Override
    public void handleError2(Throwable error) {
        switch (this.kind) {
            case 0:
                // Kind 0 only hides the loading indicator and does not pass the error on to the
                // superclass.
                ArticleFragment fragment = (ArticleFragment) this.owner;
                if (fragment.progressListener != null) {
                    ((ArticlePagerFragment) fragment.progressListener).hideLoading();
                    return;
                }
                return;
            default:
                super.handleError2(error);
                return;
        }
    }

    @Override
    public void onFinish() {
        switch (this.kind) {
            case 1:
                // For kind 1, onProgress and onBytes change nothing, so errorCode and succeeded
                // hold whatever was assigned to these public fields, by default 0 and false.
                WotdDataFetcher.loadNextArticle((ArticleDisplayCallback) this.owner, (Context) this.context, this.errorCode, this.succeeded);
                return;
            default:
                return;
        }
    }
}
