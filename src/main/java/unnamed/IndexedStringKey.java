/*
 * Builds a lookup key of the form prefix, then "?", then the SearchOptions text for the offset at
 * the source cursor's current position. No fallback key is ever given.
 */
package unnamed;

public final class IndexedStringKey extends AnnotatedCollector {
    public int[] offsets;
    public String prefix;

    public IndexedStringKey(int i) {
        super(i);
    }

    @Override
    public final String getKey() {
        int position = ((ByteCursor) this.source).position;
        SearchOptions searchOptions = new SearchOptions(0);
        searchOptions.locateMethod = 1;
        // The cursor position indexes offsets directly, so a position past the array's end throws
        // ArrayIndexOutOfBoundsException.
        int offset = this.offsets[position];
        searchOptions.valueKind = 2;
        searchOptions.value = offset;
        return this.prefix + "?" + searchOptions.toString();
    }

    @Override
    public final String getFallbackKey() {
        return null;
    }
}
