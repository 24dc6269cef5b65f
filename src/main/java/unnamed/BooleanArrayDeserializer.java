/*
 * Reads a JSON array of booleans into a boolean[] by filling chunks from a reusable buffer kept in
 * the context's cached state. Input that is not an array goes to deserializeNonArray, and
 * deserializeSingle wraps one element. merge concatenates two results, and withResolved makes a
 * copy with a new element deserializer and unwrap setting.
 */
package unnamed;

import java.util.Arrays;

public final class BooleanArrayDeserializer extends ArrayDeserializer {
    private static final long serialVersionUID = 1;

    @Override
    public final Object deserialize(JsonReader jp, DeserializationContext ctxt) {
        try {
            if (!jp.isStartArray()) {
                return (boolean[]) deserializeNonArray(jp, ctxt);
            }
            // The buffer is created on first use and stored in the cached state so that later
            // calls reuse it.
            MSDictEngine2 builder = ctxt.getCachedState();
            if (((ArrayBuffer) builder.state) == null) {
                builder.state = new ArrayBuffer(0);
            }
            ArrayBuffer buffer = (ArrayBuffer) builder.state;
            boolean[] chunk = (boolean[]) buffer.getBuffer();
            int ix = 0;
            try {
                while (true) {
                    JsonToken t = jp.nextToken();
                    if (t == JsonToken.END_ARRAY) {
                        break;
                    }
                    boolean value = false;
                    if (t == JsonToken.VALUE_TRUE) {
                        value = true;
                    } else if (t != JsonToken.VALUE_FALSE) {
                        if (t == JsonToken.VALUE_NULL) {
                            ResponseConverter jsonDeserializer = this.valueDeserializer;
                            if (jsonDeserializer != null) {
                                jsonDeserializer.convert(ctxt);
                                // the null element is skipped
                                continue;
                            }
                            handleMissingValue(ctxt);
                        } else {
                            value = deserializeElement(jp, ctxt);
                        }
                    }
                    // When the chunk is full, grow returns a new chunk and ix restarts at 0.
                    // Earlier elements stay with the buffer, which is why the error index below
                    // adds baseIndex.
                    if (ix >= chunk.length) {
                        chunk = (boolean[]) buffer.grow(ix, chunk);
                        ix = 0;
                    }
                    chunk[ix++] = value;
                }
            } catch (Exception e) {
                // The reported index is the element's position in the whole array; e.g. baseIndex
                // 32 plus ix 5 gives 37.
                throw BaseException.wrap(e, chunk, buffer.baseIndex + ix);
            }
            return (boolean[]) buffer.trim(ix, chunk);
        } catch (Throwable thrown) {
            // Checked exceptions from the reader leave through sneakyThrow unchanged instead of
            // being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final Object merge(Object existing, Object increment) {
        boolean[] old = (boolean[]) existing;
        boolean[] newValues = (boolean[]) increment;
        int len1 = old.length;
        int len2 = newValues.length;
        // The result length is the sum of both lengths; e.g. 3 and 2 give 5, with the old values
        // first and the increment after them.
        boolean[] result = Arrays.copyOf(old, len1 + len2);
        System.arraycopy(newValues, 0, result, len1, len2);
        return result;
    }

    @Override
    public final Object getEmptyValue() {
        return new boolean[0];
    }

    @Override
    public final Object deserializeSingle(JsonReader jp, DeserializationContext ctxt) {
        return new boolean[]{deserializeElement(jp, ctxt)};
    }

    @Override
    public final ArrayDeserializer withResolved(
            ResponseConverter elemDeser, Boolean unwrapSingle) {
        return new BooleanArrayDeserializer(this, elemDeser, unwrapSingle);
    }

    public BooleanArrayDeserializer(ArrayDeserializer src,
                                    ResponseConverter deser, Boolean unwrapSingle) {
        super(src, deser, unwrapSingle);
    }

    public BooleanArrayDeserializer(Class<?> cls) {
        super(cls);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
