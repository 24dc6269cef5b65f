/*
 * A flashcard deck: its progress (one flags byte per card: 1 right, 2 wrong, 4 answer shown, with
 * the current card's position) and, per card, the header shown on the front and the article url
 * looked up for the back.
 */
package unnamed;

public abstract class StudyDeck {
    public final ByteCursor progress = new ByteCursor();

    public StudyDeck(int count) {
        progress.data = new byte[count];
        progress.limit = count;
    }

    /** The front of the current card, or null when only the article can name it. */
    public abstract String getHeader();

    /** The url of the current card's article. */
    public abstract String getWord();

    /** The node or entry of the current card, or null for a card picked from the dictionary. */
    public abstract Object current();
}
