/*
 * Serializes values by their runtime class through a per-class serializer cache held in
 * serializers. When a class misses the cache, a serializer is created, added by createSerializer,
 * and the field is replaced only if a new cache object came back. The field is transient, and
 * readResolve restores the empty starting cache after Java deserialization so it is never null.
 */
package unnamed;

public final class StringSerializer extends ContextualSerializerBase {
    public transient SubscriptionStatus serializers;

    public StringSerializer() {
        super(String.class, 0);
        this.serializers = ClassSerializerFactory.INSTANCE;
    }

    @Override
    public final void serialize(Object obj, OutputGenerator gen, SerializerProvider2 ctxt) {
        ValueSerializer obj2;
        Class cls = obj.getClass();
        SubscriptionStatus subscriptionStatus = this.serializers;
        obj2 = subscriptionStatus.findDeserializer(cls);
        if (obj2 == null) {
            // A bare Object has no useful properties to look up, so it gets a DefaultSerializer
            // directly instead of going through the provider.
            if (cls == Object.class) {
                obj2 = new DefaultSerializer(cls, 8);
                this.serializers = subscriptionStatus.createSerializer(cls, obj2);
            } else {
                obj2 = ctxt.findValueSerializer(ctxt.config.constructType(cls), null);
                SubscriptionStatus newWith = subscriptionStatus.createSerializer(cls, obj2);
                // The field is rewritten only when createSerializer returned a different cache
                // object.
                if (subscriptionStatus != newWith) {
                    this.serializers = newWith;
                }
            }
        }
        obj2.serialize(obj, gen, ctxt);
    }

    public Object readResolve() {
        this.serializers = ClassSerializerFactory.INSTANCE;
        return this;
    }
}
