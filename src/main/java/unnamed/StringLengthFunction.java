/*
 * Maps a String to its length; a non-String argument throws ClassCastException and null throws
 * NullPointerException.
 */
package unnamed;

import java.util.function.ToIntFunction;

public final class StringLengthFunction implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return ((String) obj).length();
    }
}
