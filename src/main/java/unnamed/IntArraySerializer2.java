/*
 * Serializes IntArrayValue, a wrapper around int[], one int element at a time, and reads elements
 * into an IntArrayBuilder whose size tracks the filled part of its array.
 */
package unnamed;

public final class IntArraySerializer2 extends PrimitiveSerializer {
        public static final IntArraySerializer2 INSTANCE = new IntArraySerializer2(IntSerializers.INT_SERIALIZER);

        public IntArraySerializer2(LifecycleScope elementSerializer) {
                super(elementSerializer);
        }

        public final int sizeOf(Object collection) {
                return ((IntArrayValue) collection).values.length;
        }

        public final void readElement(Decoder2 decoder, int index, Object builder) {
                IntArrayBuilder intbuilder = (IntArrayBuilder) builder;
                // Each element is decoded inline at its own index of the descriptor.
                int value = decoder.decodeInlineElement(this.descriptor, index).decodeInt();
                // Capacity is ensured before the write, so index size is always valid when it is
                // written and then incremented.
                ArrayBuilderBase.ensureCapacityFor(intbuilder);
                intbuilder.values[intbuilder.size++] = value;
        }
        /**
         * The builder takes the wrapped array itself as storage, with size equal to its length, so
         * appended elements follow the existing ones.
         */
        public final Object toBuilder(Object collection) {
                int[] unwrapped = ((IntArrayValue) collection).values;
                IntArrayBuilder builder = new IntArrayBuilder();
                builder.values = unwrapped;
                builder.size = unwrapped.length;
                builder.ensureCapacity(10);
                return builder;
        }

        public final Object empty() {
                int[] arr = new int[0];
                return new IntArrayValue(arr);
        }

        /**
         * Only the first size elements are written; size comes from the caller rather than from
         * the array length.
         */
        public final void write(Encoder2 encoder, Object collection, int size) {
                int[] content = ((IntArrayValue) collection).values;
                for (int i = 0; i < size; i++) {
                        encoder.encodeInlineElement(this.descriptor, i).encodeInt(content[i]);
                }
        }
}
