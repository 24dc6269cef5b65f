/*
 * Stateless singleton that represents a JSON null. It writes itself through the provider's
 * serializeNull. Every instance is equal to every other and has the fixed hash 4, and readResolve
 * returns INSTANCE after deserialisation.
 */
package unnamed;

public final class NullSerializer extends BaseSerializer3 {
    private static final long serialVersionUID = 1;
    public static final NullSerializer INSTANCE = new NullSerializer();

    public Object readResolve() {
        // Deserialisation yields the shared INSTANCE rather than a new copy.
        return INSTANCE;
    }

    @Override
    public final void writeTo(JsonGenerator jsonGenerator, SerializerProvider2 serializerProvider2) {
        serializerProvider2.serializeNull(jsonGenerator);
    }

    @Override
    public final boolean equals(Object obj) {
        // Any NullSerializer counts as equal, which matches the constant hashCode.
        if (obj == this || (obj instanceof NullSerializer)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return 4;
    }

    @Override
    public final JsonToken asToken() {
        return JsonToken.VALUE_NULL;
    }

    @Override
    public final int getNodeType() {
        return 5;
    }
}
