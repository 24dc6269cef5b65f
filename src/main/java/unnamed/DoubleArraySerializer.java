/*
 * Writes double arrays as JSON numbers through a JsonGenerator. An array of length one is written
 * as a bare number when shouldUnwrapSingle allows it. Every other case is written between
 * start-array and end-array markers. withResolvedUnwrap returns a copy carrying the new property
 * and unwrap flag. The static block registers double as a simple type when the class loads.
 */
package unnamed;

public final class DoubleArraySerializer extends ArraySerializer {
    public DoubleArraySerializer(Class<?> cls) {
        super(cls);
    }

    public DoubleArraySerializer(ArraySerializer source, TypeReference property, Boolean bool) {
        super(source, property, bool);
    }

    public final boolean isEmpty(SerializerProvider2 provider, Object obj) {
        return ((double[]) obj).length == 0;
    }

    public final void serializeWithType(Object obj, JsonGenerator generator, SerializerProvider2 provider) {
        double[] dArr = (double[]) obj;
        int length = dArr.length;
        // Example: with unwrapping enabled, {2.5} is written as 2.5. {1.0, 2.0}, or any length
        // other than one, is always written as [1.0,2.0].
        if (length != 1 || !shouldUnwrapSingle(provider)) {
            int length2 = dArr.length;
            length = dArr.length;
            JsonGenerator.verifyOffsets(length, length2);
            generator.writeStartArray(dArr);
            for (double d2 : dArr) {
                generator.writeNumber(d2);
            }
            generator.writeEndArray();
            return;
        }
        for (double value : dArr) {
            generator.writeNumber(value);
        }
    }

    public final ContainerSerializerBase getSchema(ValueTypeSerializer typeSerializer) {
        return this;
    }

    public final SerializerBase withResolvedUnwrap(TypeReference property, Boolean bool) {
        return new DoubleArraySerializer(this, property, bool);
    }

    /**
     * Writes only the numbers, with no array markers, so the caller controls the brackets.
     */
    public final void serializeContents(Object obj, JsonGenerator generator, SerializerProvider2 provider) {
        for (double value : (double[]) obj) {
            generator.writeNumber(value);
        }
    }

    static {
        TypeRegistry.instance.getClass();
        TypeRegistry.constructSimpleType(double.class);
    }
}
