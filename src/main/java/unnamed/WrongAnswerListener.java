/*
 * The "wrong" answer button of a flashcard: marks the current card wrong (bit 2) and not right.
 */
package unnamed;

import android.view.View;

import com.fenlerel.msdict.viewer.FlashcardActivity;

public final class WrongAnswerListener implements View.OnClickListener {
    public final FlashcardActivity activity;

    public WrongAnswerListener(FlashcardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ByteCursor cursor = activity.mStudyDeck.progress;
        cursor.data[cursor.position] = (byte) ((cursor.data[cursor.position] | 2) & ~1);
    }
}
