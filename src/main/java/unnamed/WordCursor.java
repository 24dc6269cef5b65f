/*
 * The search word list's view of the current dictionary: its word count and the word at an index,
 * read through the engine. owner is the SearchResultsAdapter that shows the list.
 */
package unnamed;

public final class WordCursor {
    public final SearchResultsAdapter owner;

    public WordCursor(SearchResultsAdapter owner) {
        this.owner = owner;
    }

    public int getCount() {
        return ((MSDictEngine) MSDictEngine2.getInstance(owner.context).state).getWordCount();
    }

    /**
     * The word at index, or null past the end or when it cannot be read. With load false a word
     * whose block is not loaded yet gives null instead of being fetched.
     */
    public String getWord(int index, boolean load) {
        MSDictEngine2 engine2 = MSDictEngine2.getInstance(owner.context);
        DictionaryReader reader = ((MSDictEngine) engine2.state).dictionary;
        if (reader == null || index < 0 || index >= getCount()) {
            return null;
        }
        if (!reader.isPresent(index)) {
            if (!load) {
                return null;
            }
            // The row is drawn again once the stream has its page.
            reader.onReady(index, owner::notifyDataSetChanged);
        }
        return engine2.getWordAt(index);
    }
}
