package unnamed;

/**
 * Holds one StoredValue in a final field set at construction.
 */
public final class ValueHolder {
    public final StoredValue value;

    public ValueHolder(StoredValue value) {
        this.value = value;
    }
}
