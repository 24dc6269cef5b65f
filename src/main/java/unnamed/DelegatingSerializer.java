/*
 * Wraps another Serializer together with a Class and forwards every call to the wrapped
 * serializer. rename wraps the renamed delegate again, so the Class stays attached.
 */
package unnamed;

public final class DelegatingSerializer extends Serializer {
    private static final long serialVersionUID = 1L;
    public final Serializer delegate;
    public final Class type;

    public DelegatingSerializer(Serializer delegate, Class type) {
        super(delegate);
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public final void assignNullSerializer(SerializerBase parent) {
        this.delegate.assignNullSerializer(parent);
    }

    @Override
    public final void assignSerializer(SerializerBase parent) {
        this.delegate.assignSerializer(parent);
    }

    @Override
    public final Serializer rename(StringTransform unwrapper) {
        return new DelegatingSerializer(this.delegate.rename(unwrapper), this.type);
    }

    @Override
    public final void serializeAsField(Object bean, JsonGenerator gen, SerializerProvider2 context) {
        // getClass works as a null check: a null context throws NullPointerException before the
        // delegate is called.
        context.getClass();
        this.delegate.serializeAsField(bean, gen, context);
    }

    @Override
    public final void serializeAsElement(Object bean, JsonGenerator gen, SerializerProvider2 context) {
        // Same null check as in serializeAsField.
        context.getClass();
        this.delegate.serializeAsElement(bean, gen, context);
    }
}
