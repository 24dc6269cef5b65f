/*
 * Mutable holder for one long value, with a shared EMPTY instance that starts at zero.
 */
package unnamed;

public final class LongRef {
    public long value;

    public static final LongRef EMPTY = new LongRef();

    public LongRef(long value) {
        this.value = value;
    }

    public LongRef() {
    }
}
