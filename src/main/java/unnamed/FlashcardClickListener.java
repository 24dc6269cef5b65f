/*
 * Click handler that edits the flags byte at the study deck cursor's current position.
 */
package unnamed;

import android.view.View;

import com.fenlerel.msdict.viewer.FlashcardActivity;

public final class FlashcardClickListener implements View.OnClickListener {
        public final FlashcardActivity activity;

        public FlashcardClickListener(FlashcardActivity flashcardActivity) {
                activity = flashcardActivity;
        }

        public void onClick(View view) {
                // Only the single byte at position changes; the cursor does not advance.
                ByteCursor cursor = activity.mStudyDeck.progress;
                // Set bit 0 and clear bit 1 of the current entry's flags.
                cursor.data[cursor.position] = (byte)(cursor.data[cursor.position]|1);
                cursor.data[cursor.position] = (byte)(cursor.data[cursor.position]&-3);
        }
}
