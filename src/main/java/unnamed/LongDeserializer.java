/*
 * Reads JSON values as Long through two shared instances: the primitive one, whose null value is
 * 0L, and the wrapper one, whose null value is null.
 */
package unnamed;

public final class LongDeserializer extends PrimitiveDeserializer {
    private static final long serialVersionUID = 1L;
    public static final LongDeserializer primitiveInstance;
    public static final LongDeserializer wrapperInstance;

    static {
        Long l = 0L;
        primitiveInstance = new LongDeserializer(Long.TYPE, l);
        wrapperInstance = new LongDeserializer(Long.class, null);
    }

    public LongDeserializer(Class cp, Long nvl) {
        super(cp, 6, nvl, 0L);
    }

    @Override
    public final Object deserialize(JsonReader p, DeserializationContext ctxt) {
        // Integer tokens are read directly; other tokens go to the primitive or the boxed parse
        // helper.
        if (p.isIntToken()) {
            return Long.valueOf(p.getLongValue());
        }
        if (primitive) {
            return parseLongPrimitive(p, ctxt);
        }
        return parseLong(p, ctxt, Long.class);
    }

    @Override
    public final boolean isCachable() {
        return true;
    }
}
