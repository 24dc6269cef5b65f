/*
 * Serializes long[] through the PrimitiveArraySerializer base, with LongSerializer for each
 * element and one shared INSTANCE. Decoding fills a LongArrayBuilder one element at a time,
 * growing its buffer first. Encoding writes the first n elements in index order.
 */
package unnamed;

public final class LongArraySerializer extends PrimitiveArraySerializer {
    public static final LongArraySerializer INSTANCE;

    static {
        LongCompanion.INSTANCE.getClass();
        INSTANCE = new LongArraySerializer(LongSerializer.INSTANCE);
    }

    public LongArraySerializer(KSerializer serializer) {
        super(serializer);
    }

    @Override
    public final int collectionSize(Object o) {
        final long[] array = (long[]) o;
        array.getClass();
        return array.length;
    }

    @Override
    public final void readElement(final CompositeDecoder decoder, final int n, final Object o) {
        final LongArrayBuilder builder = (LongArrayBuilder) o;
        builder.getClass();
        final long decodeLongElement = decoder.decodeLongElement(this.descriptor, n);
        ArrayBuilderSupport.ensureCapacity(builder);
        // Capacity is ensured before the store so the slot at position exists; position is
        // advanced after the value is written.
        builder.buffer[builder.position++] = decodeLongElement;
    }

    @Override
    public final Object toBuilder(Object o) {
        final long[] array = (long[]) o;
        array.getClass();
        final LongArrayBuilder builder = new LongArrayBuilder();
        // The given array becomes the buffer itself, and position is set to its length, so decoded
        // elements are appended after the existing ones.
        builder.buffer = array;
        builder.position = array.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public final Object empty() {
        return new long[0];
    }

    @Override
    public final void writeContent(final CompositeEncoder encoder, final Object o, int n) {
        final long[] array = (long[]) o;
        encoder.getClass();
        array.getClass();
        // Writes indices 0 to n-1; an n larger than the array's length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < n; ++i) {
            encoder.encodeLongElement(this.descriptor, i, array[i]);
        }
    }
}
