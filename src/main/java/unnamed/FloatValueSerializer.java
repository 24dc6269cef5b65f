/*
 * Holds one float and writes it as a JSON float number. Equality and hash both work from the
 * float's bits.
 */
package unnamed;

public final class FloatValueSerializer extends ValueSerializer2 {
    public final float value;

    public FloatValueSerializer(float f) {
        this.value = f;
    }

    @Override
    public final void serialize(JsonGenerator gen, SerializerProvider2 ctxt) {
        gen.writeNumber(((float)this.value));
    }

    @Override
    public final JsonToken asToken() {
        return JsonToken.VALUE_NUMBER_FLOAT;
    }

    public final boolean equals(Object o) {
        boolean result = true;
        if (o == this) {
            return result;
        }
        else if (o == null) {
            return false;
        }
        else if (o instanceof FloatValueSerializer) {
            float other = ((FloatValueSerializer)o).value;
            // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches the floatToIntBits hash.
            if (Float.compare(this.value, other) == 0) {
                return result;
            }
        }

        result = false;
        return result;
    }

    public final int hashCode() {
        return Float.floatToIntBits(this.value);
    }
}
