package unnamed;

import android.content.Context;

import com.fenlerel.msdict.viewer.FlashcardActivity;

public final class FlashcardUpdater extends ArticleRequest {
    public final FlashcardActivity activity;
    public final int mode;
    public FlashcardUpdater(FlashcardActivity ctx, String word, int id) {
        super(word);
        mode = id;
        activity = ctx;
    }
    @Override
    public final Context getContext() {
        return activity;
    }

    @Override
    public void onArticleLoaded(final String phrase, final HtmlNode article, final String styleLocation) {
        switch (mode) {
            case 1:
                final FlashcardActivity activity = this.activity;
                activity.articleView.setDocument(article);
                {
                    final ParsedBlock opt = ((EngineState) MSDictEngine2.getInstance(activity).dictionary).block;
                    activity.articleView.setTouchMode(!(opt == null ? false : ((BlockOptions) opt.options).touchDisabled));
                }

                if (activity.studyDeck.current() == null)
                    activity.headerView.setText(phrase);
                break;
        }
    }
}
