/*
 * Bit-flag options: each constant owns one bit taken from its ordinal, isEnabled tests that bit in
 * a combined int, and every option is on by default.
 */
package unnamed;

public enum ReadWriteOption
  implements MaskedOption
{
    READ_NULL_PROPERTIES,
    WRITE_NULL_PROPERTIES,
    STRIP_TRAILING_BIGDECIMAL_ZEROES
    ;

    public final int _mask;

    private ReadWriteOption() {
        // READ_NULL_PROPERTIES gets 1, WRITE_NULL_PROPERTIES 2 and
        // STRIP_TRAILING_BIGDECIMAL_ZEROES 4; reordering the constants changes their masks.
        _mask = (1 << ordinal());
    }

    @Override public final boolean isEnabledByDefault() { return true; }
    @Override public final int getMask() { return _mask; }
    @Override public final boolean isEnabled(int flags) { return (flags & _mask) != 0; }

    @Override
    public final int getMinVersion()
    {
        return 1;
    }
}
