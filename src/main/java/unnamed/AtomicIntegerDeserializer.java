/*
 * Turns a JSON integer, or anything parseInteger accepts, into a new AtomicInteger; the empty
 * value is a fresh AtomicInteger holding 0.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicIntegerDeserializer extends BooleanSerializerBase {
    private static final long serialVersionUID = 1L;

    public AtomicIntegerDeserializer(Class cls) {
        super(cls);
    }

    @Override
    public final Object deserialize(JsonReader p, DeserializationContext ctxt) {
        Integer I;
        if (p.isIntToken()) {
            return new AtomicInteger(p.getIntValue());
        }
        I = parseInteger(p, ctxt, AtomicInteger.class);
        // A null from parseInteger yields null rather than an AtomicInteger.
        if (I == null) {
            return null;
        }
        return new AtomicInteger(I.intValue());
    }

    @Override
    public final Object getEmptyValue(DeserializationContext ctxt) {
        return new AtomicInteger();
    }

    @Override
    public final int getDefaultType() {
        return 6;
    }

}
