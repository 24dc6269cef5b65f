/*
 * An immutable pair of long bounds. The three-argument constructor ignores its int and stores the
 * same two values as the other constructor.
 */
package unnamed;

public final class LongRange {
    public final long start;
    public final long end;

    public LongRange(long start, long end, int ignored) {
        this.start = start;
        this.end = end;
    }

    public LongRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
