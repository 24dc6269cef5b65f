package unnamed;

/**
 * Deserializer that skips the current value, or the remaining fields of an
 * object when positioned on a field name, and always returns {@code null}.
 */
public final class SkippingObjectDeserializer
    extends BaseStdDeserializer
{
    private static final long serialVersionUID = 1L;

    public static final SkippingObjectDeserializer instance = new SkippingObjectDeserializer(Object.class);

    public SkippingObjectDeserializer(final Class valueClass) {
        super(valueClass);
    }

    @Override
    public Object deserialize(final JsonReader p, final DeserializationContext ctxt) {
        if (p.hasToken(JsonToken.FIELD_NAME)) {
            while (true) {
                final JsonToken t = p.nextToken();
                if (t == null || t == JsonToken.END_OBJECT) {
                    return null;
                }
                p.skipChildren();
            }
        }
        p.skipChildren();
        return null;
    }

    @Override
    public Object deserializeWithType(final JsonReader p, final DeserializationContext ctxt, final TypeHandler typeDeserializer) {
        int t = p.currentTokenId();
        // any other current token yields null without consuming input
        if (t != 1 && t != 3 && t != 5) {
            return null;
        }
        return typeDeserializer.deserializeTyped(p, ctxt);
    }

    @Override
    public Boolean getEmptyValue(final DeserializerConfig ctxt) {
        return Boolean.FALSE;
    }
}
