/*
 * Reads a JSON array into a long[] by streaming tokens into reusable chunks from the context's
 * builder, then joins the chunks once the array ends. Non-array input goes to handleNonArray, and
 * deserializeSingle wraps a single value. withResolved makes a new instance carrying a null
 * handler and an unwrap setting.
 */
package unnamed;

import java.util.Arrays;

public final class LongArrayDeserializer extends ArrayDeserializerBase {
  private static final long serialVersionUID = 1L;
  public static final LongArrayDeserializer INSTANCE = new LongArrayDeserializer(long[].class);

  @Override
  public final Object deserialize(JsonReader readerInst, DeserializationContext context) {
    try {
      long value = 0;
      if (!readerInst.isExpectedStartArray()) {
        return (long[]) handleNonArray(readerInst, context);
      }
      MSDictEngine2 engine = context.getArrayBuilders();
      // The builder is created lazily and stored on the object returned by getArrayBuilders, so
      // later arrays read with the same context reuse it.
      if ((ChunkedArrayBuilder) engine.longBuilder == null) {
        engine.longBuilder = new ChunkedArrayBuilder(5);
      }
      ChunkedArrayBuilder buffer = (ChunkedArrayBuilder) engine.longBuilder;
      long[] values = (long[]) buffer.startArray();
      int index = 0;
      try {
        while (true) {
          JsonToken token = readerInst.nextToken();
          if (token == JsonToken.END_ARRAY) {
            break;
          }
          if (token == JsonToken.VALUE_NUMBER_INT) {
            value = readerInst.getLongValue();
          } else if (token != JsonToken.VALUE_NULL) {
            // Any other non-null token is handed to parseLongPrimitive, which either converts it
            // or raises the error.
            value = parseLongPrimitive(readerInst, context);
          } else {
            ResponseConverter converter = this.nullHandler;
            if (converter == null) {
              // Without a null handler, a null element must pass verifyNullForPrimitive and is
              // then stored as 0.
              verifyNullForPrimitive(context);
              value = 0;
            } else {
              // the null handler consumes the null, nothing is stored
              converter.convert(context);
              continue;
            }
          }
          // When the current chunk is full, it is handed to appendChunk and writing restarts at
          // index 0 of the chunk that call returns.
          if (index >= values.length) {
            values = (long[]) buffer.appendChunk(index, values);
            index = 0;
          }
          values[index++] = value;
        }
      } catch (Exception e) {
        // The reported position adds the elements in earlier chunks to the index in the current
        // one; e.g. 5 buffered plus index 2 gives element 7.
        throw BaseException.wrapWithPath(e, values, buffer.bufferedSize + index);
      }
      // complete receives the buffered chunks plus the first index entries of the last chunk.
      return (long[]) buffer.complete(index, values);
    } catch (Throwable t) {
      // Every throwable, checked or unchecked, leaves unchanged through sneakyRethrow.
      throw sneakyRethrow(t);
    }
  }

  @Override
  public final Object concatArrays(Object u, Object v) {
    // Arrays.copyOf gives a new array with room for both, and v is copied after u; e.g. [1, 2] and
    // [3] give [1, 2, 3].
    long[] arr1 = (long[]) u;
    long[] arr2 = (long[]) v;
    int len1 = arr1.length;
    int len2 = arr2.length;
    arr1 = Arrays.copyOf(arr1, len1 + len2);
    System.arraycopy(arr2, 0, arr1, len1, len2);
    return arr1;
  }

  @Override
  public final Object getEmptyValue() {
    // A new zero-length array is returned on each call.
    return new long[0];
  }

  @Override
  public final Object deserializeSingle(JsonReader parser, DeserializationContext configuration) {
    long result = parseLongPrimitive(parser, configuration);
    return new long[] {result};
  }

  @Override
  public final ArrayDeserializerBase withResolved(ResponseConverter nullHandler, Boolean unwrapSingle) {
    return new LongArrayDeserializer(this, nullHandler, unwrapSingle);
  }

  public LongArrayDeserializer(ArrayDeserializerBase base, ResponseConverter nullHandler, Boolean b) {
    super(base, nullHandler, b);
  }

  public LongArrayDeserializer(Class clazz) {
    super(clazz);
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
