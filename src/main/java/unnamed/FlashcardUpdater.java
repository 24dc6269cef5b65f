/*
 * Shows a looked-up article on a flashcard screen. Only mode 1 acts: it loads the article into the
 * activity's article view in touch mode. When the study deck has no current card, it also shows
 * the phrase in the header. Other modes ignore the event.
 */
package unnamed;

import android.content.Context;

import com.fenlerel.msdict.viewer.FlashcardActivity;

public final class FlashcardUpdater extends ErrorHandler {
    public final FlashcardActivity activity;
    public final int mode;
    public FlashcardUpdater(FlashcardActivity ctx, String word, int id) {
        super(word);
        mode = id;
        activity = ctx;
    }
    @Override
    public final Context getContext3() {
        return activity;
    }

    @Override
    public void onEvent(final String phrase, final HtmlNode article, final String styleLocation) {
        switch (mode) {
            case 1:
                final FlashcardActivity activity = this.activity;
                activity.mArticle.setDocument(article);
                // The engine here keeps no per-dictionary touch option: the card is always touch-driven.
                activity.mArticle.setTouchMode(true);

                if (activity.mStudyDeck.current() == null)
                    activity.mHeader.setText(phrase);
                break;
        }
    }
}
