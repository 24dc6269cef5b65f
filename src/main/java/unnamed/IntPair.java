/*
 * Immutable serializable pair of ints. matches hands the first or second value to an IntMatcher
 * according to its mode; any other mode calls Checks.fail, then throw null raises a
 * NullPointerException.
 */
package unnamed;

import java.io.Serializable;

public final class IntPair implements Serializable {
    private static final long serialVersionUID = 1L;
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    // Mode 0 tests the first value, mode 1 the second
    public final boolean matches(IntMatcher matcher) {
        int mode = matcher.mode();
        int i = this.first;
        if (mode != 0) {
            if (mode == 1) {
                return matcher.matches(this.second);
            }
            Checks.fail();
            throw null;
        }
        return matcher.matches(i);
    }
}
