/*
 * Adapts a ByteArrayHolder to the generic array serializer. Decoding appends bytes, one inline
 * element at a time, into a GrowableByteBuilder. Encoding writes the first size bytes of the
 * holder as inline elements. A shared INSTANCE is built around ByteWrapper.INSTANCE.
 */
package unnamed;

public final class ByteArraySerializer extends ArraySerializer {
    public static final ByteArraySerializer INSTANCE =
            new ByteArraySerializer(ByteWrapper.INSTANCE);


    public ByteArraySerializer(final LifecycleScope elemSer) {
        super(elemSer);
    }

    @Override
    public final Object toBuilder(final Object obj) {
        final byte[] source = ((ByteArrayHolder) obj).bytes;

        final GrowableByteBuilder result = new GrowableByteBuilder();
        // The builder starts out holding the holder's array as its buffer, with size set to that
        // array's length. Decoded bytes therefore land after the existing bytes, not over them.
        result.buffer = source;
        result.size = source.length;
        result.ensureCapacity(10); // extra space for more elements

        return result;
    }

    @Override
    public final void decodeElement(final Decoder2 decoder, final int i, final Object builder) {
        final GrowableByteBuilder gbb = (GrowableByteBuilder) builder;
        // The decoder yields element i, but the byte is stored at gbb.size, the next free slot,
        // whatever i is. The check runs before the write and the size increment.
        final byte v = decoder.decodeInlineElement(this.descriptor, i).decodeByte();

        PrimitiveList.checkWritable(gbb);
        gbb.buffer[gbb.size++] = v;
    }

    @Override
    public final Object emptyValue() {
        final byte[] array = new byte[0];
        return new ByteArrayHolder(array);
    }

    @Override
    public final int sizeOf(final Object obj) {
        return ((ByteArrayHolder) obj).bytes.length;
    }

    @Override
    public final void encodeElements(final Encoder2 encoder, final Object obj,
            final int size) {
        final byte[] local = ((ByteArrayHolder) obj).bytes;

        // size must not exceed the array's length, or the array read throws
        // ArrayIndexOutOfBoundsException.
        for (int index = 0; index < size; index++) {
            final ElementEncoder encoder2 = encoder.encodeInlineElement(this.descriptor, index);
            final byte value = local[index];
            encoder2.encodeByte(value);
        }
    }
}
