/*
 * Holds one int as a node that writes itself as a JSON integer, reports its number type as an
 * integer token, and compares and hashes by that int alone.
 */
package unnamed;

public final class IntNode extends ValueSerializer2 {
    // shared instances for the values -1 to 10
    public static final IntNode[] CACHE;

    static {
        CACHE = new IntNode[12];
        // Slot i holds the value i - 1, so value v sits at CACHE[v + 1]: CACHE[0] holds -1 and
        // CACHE[11] holds 10.
        for (int i = 0; i < 12; i++) {
            CACHE[i] = new IntNode(i - 1);
        }
    }

    public final int value;

    public IntNode(int value) {
        this.value = value;
    }

    @Override
    public final void serialize(JsonGenerator jsonGenerator, SerializerContext context) {
        jsonGenerator.writeNumber(this.value);
    }

    @Override
    public final JsonToken getNumberType() {
        return JsonToken.VALUE_NUMBER_INT;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof IntNode)) {
            return false;
        }
        return (((IntNode) other).value == this.value);
    }

    @Override
    public final int hashCode() {
        return this.value;
    }
}
