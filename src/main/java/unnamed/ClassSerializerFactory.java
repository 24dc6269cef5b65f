/*
 * A shared factory that creates a ClassSerializer bound to itself for each class. It never
 * supplies a deserializer, because findDeserializer always returns null.
 */
package unnamed;

public final class ClassSerializerFactory extends SubscriptionStatus {
    public static final ClassSerializerFactory INSTANCE = new ClassSerializerFactory();

    @Override
    public final SubscriptionStatus createSerializer(Class cls, SerializerBase serializerBase) {
        return new ClassSerializer(this, cls, serializerBase);
    }

    @Override
    public final SerializerBase findDeserializer(Class cls) {
        return null;
    }
}
