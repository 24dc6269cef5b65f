/*
 * A deck of entries picked at random from a dictionary: indices holds the entry numbers, dictName
 * the dictionary they are read from.
 */
package unnamed;

public final class RandomDeck extends StudyDeck {
    public int[] indices;
    public String dictName;

    public RandomDeck(int count) {
        super(count);
    }

    @Override
    public Object current() {
        return null;
    }

    @Override
    public String getHeader() {
        return null;
    }

    @Override
    public String getWord() {
        return dictName + "?article&open&idx=" + indices[progress.position];
    }
}
