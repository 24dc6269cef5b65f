/*
 * Reads a JSON array of ints into an int[] by filling chunks from a builder kept on the
 * deserialization context and joining them at the end. Input that is not an array goes to
 * handleNonArray. deserializeSingle wraps one scalar in a one-element array, and withResolved
 * makes a copy with a new null handler and flag.
 */
package unnamed;

import java.util.Arrays;

public final class IntArrayDeserializer extends PrimitiveArrayDeserializer {
    private static final long serialVersionUID = 1;
    public static final IntArrayDeserializer INSTANCE = new IntArrayDeserializer(int[].class);

    public IntArrayDeserializer(Class type) {
        super(type);
    }

    public IntArrayDeserializer(PrimitiveArrayDeserializer base, ResponseConverter responseConverter, Boolean bool) {
        super(base, responseConverter, bool);
    }

    @Override
    public final Object deserialize(JsonReader p, DeserializationContext ctxt) {
        if (!p.isAtArrayStart()) {
            return (int[]) handleNonArray(p, ctxt);
        }
        // The builder is created only when the context's builders have none yet, and later calls
        // reuse it.
        MSDictEngine2 builders = ctxt.getArrayBuilders();
        if (((IntArrayBuilder) builders.intBuilder) == null) {
            builders.intBuilder = new IntArrayBuilder();
        }
        IntArrayBuilder builder = (IntArrayBuilder) builders.intBuilder;
        int[] chunk = (int[]) builder.start();
        int i = 0;
        while (true) {
            int value;
            try {
                JsonToken token = p.nextToken();
                if (token == JsonToken.END_ARRAY) {
                    break;
                }
                if (token == JsonToken.VALUE_NUMBER_INT) {
                    value = p.getIntValue();
                } else if (token == JsonToken.VALUE_NULL) {
                    ResponseConverter responseConverter = this.nullConverter;
                    if (responseConverter != null) {
                        // A configured null handler consumes the null and no element is stored.
                        responseConverter.convert(ctxt);
                        continue;
                    }
                    // With no null handler, a null element is stored as 0 once
                    // checkNullForPrimitive returns.
                    checkNullForPrimitive(ctxt);
                    value = 0;
                } else {
                    // Any other token, such as a string, is left to parseIntValue to convert or
                    // reject.
                    value = parseIntValue(p, ctxt);
                }
                // When the current chunk is full, the builder takes it and returns a fresh one,
                // and the write index starts again at 0.
                if (i >= chunk.length) {
                    chunk = (int[]) builder.appendChunk(i, chunk);
                    i = 0;
                }
            } catch (Exception e) {
                // A failure reports the element's position as bufferedSize plus the offset in the
                // current chunk, for example 8 + 3 = 11.
                BaseException wrapped = BaseException.wrapWithIndex(e, chunk, builder.bufferedSize + i);
                throw wrapped;
            }
            try {
                chunk[i++] = value;
            } catch (Exception e) {
                BaseException wrapped = BaseException.wrapWithIndex(e, chunk, builder.bufferedSize + i);
                throw wrapped;
            }
        }
        return (int[]) builder.finish(i, chunk);
    }

    /**
     * Joins the two arrays into a new one and leaves both inputs unchanged, so [1, 2] merged with
     * [3] gives [1, 2, 3].
     */
    @Override
    public final Object merge(Object obj, Object obj2) {
        int[] first = (int[]) obj;
        int[] second = (int[]) obj2;
        int length = first.length;
        int length2 = second.length;
        int[] result = Arrays.copyOf(first, length + length2);
        System.arraycopy(second, 0, result, length, length2);
        return result;
    }

    @Override
    public final Object getEmptyValue() {
        return new int[0];
    }

    @Override
    public final Object deserializeSingle(JsonReader p, DeserializationContext ctxt) {
        return new int[]{parseIntValue(p, ctxt)};
    }

    @Override
    public final PrimitiveArrayDeserializer withResolved(ResponseConverter responseConverter, Boolean bool) {
        return new IntArrayDeserializer(this, responseConverter, bool);
    }
}
