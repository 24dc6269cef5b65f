/*
 * Listens to the flip animations of a flashcard and keeps activity.isFlipping true while one runs.
 * A listener with flipBack set turns the end of the first half into the second half. It swaps
 * which of articleView and headerView is visible, then starts another flip from ±90 to 0. That
 * flip's listener has flipBack false, so its end only clears isFlipping.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.fenlerel.msdict.viewer.FlashcardActivity;

public final class FlashcardFlipListener implements Animation.AnimationListener {
    public final FlashcardActivity activity;
    public final boolean flipBack;

    public FlashcardFlipListener(FlashcardActivity activity, boolean flipBack) {
        this.activity = activity;
        this.flipBack = flipBack;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        final FlashcardActivity activity = this.activity;
        activity.isFlipping = false;
        if (flipBack) {
            // Showing the article starts the second half at -90 and showing the header starts it
            // at 90. isFlipping was cleared just above and is set again when the new animation
            // starts.
            if (activity.mArticle.getVisibility() == View.GONE) {
                activity.mHeader.setVisibility(View.GONE);
                activity.mArticle.setVisibility(View.VISIBLE);
                activity.animateFlip(-90.0F, 0.0F, new FlashcardFlipListener(activity, false));
            } else {
                activity.mArticle.setVisibility(View.GONE);
                activity.mHeader.setVisibility(View.VISIBLE);
                activity.animateFlip(90.0F, 0.0F, new FlashcardFlipListener(activity, false));
            }
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        FlashcardActivity layout = activity;
        layout.isFlipping = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
