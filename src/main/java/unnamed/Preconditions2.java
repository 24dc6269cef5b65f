/*
 * Holds an index check that throws when a toIndex is greater than a size.
 */
package unnamed;

public class Preconditions2 {
    public Preconditions2() {
    }

    public static final void checkToIndex(int i, int i2) {
        // Equality passes. For example, toIndex 5 with size 5 returns, while 6 with size 5 throws.
        if (i <= i2) {
            return;
        }
        ThrowerAdapter.throwIndexOutOfBounds("toIndex (", i, ") is greater than size (", i2, ").");
    }

    public Preconditions2(int i) {
    }
}
