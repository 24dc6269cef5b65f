/*
 * A base deserializer for boolean values read from scalars. Typed input goes to the type
 * deserializer's scalar path, a null value maps to Boolean.FALSE, and the type codes are fixed.
 */
package unnamed;

public abstract class BooleanSerializerBase extends BaseDeserializer {
    private static final long serialVersionUID = 1L;

    public BooleanSerializerBase(Class cls) {
        super(cls);
    }

    public BooleanSerializerBase(BaseDeserializer src) {
        super(src);
    }

    @Override
    public Object deserializeWithType(JsonReader jp, DeserializationContext ctxt, Object intoValue) {
        // The merge attempt is reported to the context first; if that returns, a fresh value is
        // read and intoValue is ignored.
        ctxt.handleBadMerge(this);
        return deserialize(jp, ctxt);
    }

    @Override
    public Object deserializeWithTypeAndValue(JsonReader jp, DeserializationContext ctxt, TypeDeserializer typeDeserializer) {
        return typeDeserializer.deserializeTypedFromScalar(jp, ctxt);
    }

    @Override
    public int getDefaultType() {
        return 13;
    }

    @Override
    public final int getTypeId() {
        return 2;
    }

    @Override
    public final Boolean getNullValue(final DeserializationConfig config) {
        return Boolean.FALSE;
    }
}
