/*
 * At class load, DEFAULTS becomes an IntRange from 0 to the OR of every ReadWriteOption mask; the
 * EnumFeature loop only touches each constant.
 */
package unnamed;

public abstract class FeatureFlags2 {

    public static final IntRange DEFAULTS;

    static {
        EnumFeature[] enums = EnumFeature.values();

        for (EnumFeature each : enums) {
            each.getClass();
        }

        int mask = 0;
        ReadWriteOption[] options = ReadWriteOption.values();

        for (ReadWriteOption each2 : options) {
            mask |= each2.getMask();
        }

        DEFAULTS = new IntRange(0, mask);
    }
}
