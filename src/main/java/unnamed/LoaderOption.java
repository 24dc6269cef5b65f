/*
 * Four loader feature flags, each holding one bit taken from its ordinal, and none of them strict.
 */
package unnamed;

public enum LoaderOption implements FeatureFlag {
    DUPLICATE_PROPERTIES,
    SCALARS_AS_OBJECTS,
    UNTYPED_SCALARS,
    EXACT_FLOATS;

    /**
     * For example, UNTYPED_SCALARS has ordinal 2, so its bit is 4.
     */
    public final int bit = (1 << ordinal());

    @Override
    public final boolean isStrict() {
        return false;
    }

    @Override
    public final int getBit() {
        return bit;
    }
}
