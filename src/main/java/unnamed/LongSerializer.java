/*
 * Singleton serializer for long values, described as "kotlin.Long"; it decodes with decodeLong and
 * encodes any Number through longValue.
 */
package unnamed;

public final class LongSerializer implements hu0 {
    public static final LongSerializer instance;
    public static final hg1 descriptor;

    public final Object deserialize(us decoder) {
        decoder.getClass();
        long value = decoder.decodeLong();
        return value;
    }

    public final fr1 getDescriptor() {
        return descriptor;
    }

    public final void serialize(r10 encoder, Object value) {
        // Any Number is accepted, e.g. an Integer 5 is written as 5L; a value that is not a Number
        // throws ClassCastException.
        long longValue = ((Number)value).longValue();

        encoder.encodeLong(longValue);
    }

    static {
        LongSerializer serializer = new LongSerializer();
        instance = serializer;
        descriptor = new hg1("kotlin.Long", gg1.i);
    }
}
