/*
 * Serializes int arrays through PrimitiveSerializer's hooks: size and content writing read the
 * array directly, while decoding wraps an existing array in an IntBuilder via toBuilder and
 * appends one decoded int per readElement call. The bare getClass calls act only as null checks.
 */
package unnamed;

public final class IntArraySerializer extends PrimitiveSerializer {
    public static final IntArraySerializer INSTANCE;

    static {
        Primitives.INSTANCE.getClass();
        INSTANCE = new IntArraySerializer(DescriptorFactory.INSTANCE);
    }

    public IntArraySerializer(SerialDescriptors descriptors) {
        super(descriptors);
    }

    @Override
    public int collectionSize(Object car) {
        int[] array = (int[])car;
        array.getClass();
        return array.length;
    }

    @Override
    public void readElement(Decoder2 compositeDecoder, int index, Object obj2) {
        IntBuilder builder = (IntBuilder)obj2;
        builder.getClass();
        int value = compositeDecoder.decodeIntElement(this.descriptor, index);
        // Room is ensured first so that writing at position cannot run past the buffer.
        PrimitiveList.ensureCapacity(builder);
        int[] array = builder.buffer;
        int position = builder.position;
        builder.position = position + 1;
        array[position] = value;
    }

    @Override
    public Object toBuilder(Object obj) {
        int[] array = (int[])obj;
        array.getClass();
        IntBuilder builder = new IntBuilder();
        builder.buffer = array;
        // Position starts at the array length so decoded elements append after existing ones; for
        // a 3-element array the first readElement writes index 3.
        builder.position = array.length;
        builder.ensureCapacity(10);
        return builder;
    }

    @Override
    public Object empty() {
        return new int[0];
    }

    @Override
    public void writeContent(Encoder2 compositeEncoder, Object car, int size) {
        int[] array = (int[])car;
        compositeEncoder.getClass();
        array.getClass();
        for(int i = 0; i < size; ++i) {
            compositeEncoder.encodeIntElement(this.descriptor, i, array[i]);
        }
    }
}
