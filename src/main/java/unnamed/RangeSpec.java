/*
 * Holds a start and an end, neither negative, and builds a transient MapView from them through a
 * MapViewBuilder set to mode 4. Only the two ints are serialized; readResolve reruns the
 * constructor, which rebuilds the view and repeats the checks.
 */
package unnamed;

import java.io.Serializable;

public final class RangeSpec implements Serializable {
    private static final long serialVersionUID = 2L;
    public final int rangeStart;
    public final int rangeEnd;
    public final transient MapView config;

    public RangeSpec(int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
        MapViewBuilder builder = new MapViewBuilder();
        int defaultValue = MapView.DEFAULT_VALUE;
        // Negative bounds are rejected through ArgumentCheck.fail().
        if (rangeStart < 0) {
            ArgumentCheck.fail();
            throw null;
        }
        builder.lower = rangeStart;
        long upper = rangeEnd;
        if (upper < 0L) {
            ArgumentCheck.fail();
            throw null;
        }
        builder.upper = upper;
        builder.mode = 4;
        if (upper < 0L) {
            StateCheck.fail();
            throw null;
        }

        this.config = new MapView(builder);
    }

    public Object readResolve() {
        return new RangeSpec(this.rangeStart, this.rangeEnd);
    }
}
