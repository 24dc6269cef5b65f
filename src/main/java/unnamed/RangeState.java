package unnamed;

/**
 * Holds a fixed minimum and margin, plus a last time and pending flag starting at zero and false.
 */
public final class RangeState {
    public final int minimum;
    public final int margin;
    public long lastTime;
    public boolean pending;

    public RangeState(int minimum, int margin) {
        this.lastTime = 0L;
        this.pending = false;
        this.minimum = minimum;
        this.margin = margin;
    }
}
