/*
 * A binary search in an audio word list: exact the position of the word (-1 if absent), nearest the
 * last position looked at (-1 when the list could not be read).
 */
package unnamed;

public final class FoundRange {
    public final long exact;
    public final long nearest;

    public FoundRange(long exact, long nearest) {
        this.exact = exact;
        this.nearest = nearest;
    }
}
