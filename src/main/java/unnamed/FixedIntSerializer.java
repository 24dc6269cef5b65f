/*
 * Shared singleton BaseIntSerializer whose indexOf answers 3 for every value type and whose kind
 * is 1.
 */
package unnamed;

public final class FixedIntSerializer extends BaseIntSerializer {
    public static final FixedIntSerializer INSTANCE = new FixedIntSerializer();
    private static final long serialVersionUID = 1;

    @Override
    public final int indexOf(ValueType valueType) {
        return 3;
    }

    @Override
    public final int kind() {
        return 1;
    }
}
