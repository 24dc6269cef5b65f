/*
 * Serializes char arrays element by element with CharSerializer's descriptor. When decoding,
 * toBuilder wraps an array in a CharBuilder, and readElement appends each decoded char to it.
 */
package unnamed;

public final class CharArraySerializer extends PrimitiveSerializer {
    public static final CharArraySerializer INSTANCE;

    @Override
    public final int sizeOf(Object obj) {
        char[] array = (char[]) obj;
        array.getClass();
        return array.length;
    }

    @Override
    public final void writeElements(
            Encoder2 encoder, Object obj, int size) {
        char[] array = (char[]) obj;
        encoder.getClass();
        array.getClass();

        // Writes the first size chars. The caller supplies size, normally the value from sizeOf.
        for (int i = 0; i < size; ++i) {
            encoder.encodeCharElement(this.descriptor, i, array[i]);
        }
    }

    @Override
    public final Object newEmpty() {
        return new char[0];
    }

    @Override
    public final Object toBuilder(Object obj) {
        char[] array = (char[]) obj;
        array.getClass();
        CharBuilder builder = new CharBuilder();

        builder.chars = array;
        builder.size = array.length;
        // The builder starts with the array's chars and length, then makes room for at least 10
        // before elements are appended.
        builder.ensureCapacity(10);

        return builder;
    }

    @Override
    public final void readElement(
            Decoder2 decoder,
            int index,
            Object obj) {
        CharBuilder valueBuilder = (CharBuilder) obj;
        valueBuilder.getClass();
        char value = decoder.decodeCharElement(this.descriptor, index);
        PrimitiveList.checkWritable(valueBuilder);
        char[] array = valueBuilder.chars;
        // The value goes into the slot at the old size, then size grows by one. With size 3, it
        // writes chars[3] and size becomes 4.
        int listSize = valueBuilder.size++;
        array[listSize] = value;
    }

    static {
        EmptyHolder2.INSTANCE.getClass();
        // The shared instance, built on the char element serializer.
        INSTANCE = new CharArraySerializer(CharSerializer.INSTANCE);
    }

    public CharArraySerializer(LifecycleScope elementSerializer) {
        super(elementSerializer);
    }
}
