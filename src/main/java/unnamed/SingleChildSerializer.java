/*
 * A generated-serializer placeholder that exposes exactly one child serializer. Asking it for a
 * descriptor, or to encode or decode, always throws IllegalStateException, so childSerializers and
 * typeParametersSerializers are the only usable calls.
 */
package unnamed;

public final class SingleChildSerializer implements GeneratedSerializer {
    public final ChildSerializer serializer;

    public SingleChildSerializer(ChildSerializer serializer) {
        this.serializer = serializer;
    }

    @Override
    public FlagDescriptor getDescriptor() {
        throw new IllegalStateException("unsupported");
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        throw new IllegalStateException("unsupported");
    }

    @Override
    public Object deserialize(Decoder decoder) {
        // Dereferences the decoder first, so a null decoder raises NullPointerException before the
        // IllegalStateException.
        decoder.getClass();
        throw new IllegalStateException("unsupported");
    }

    @Override
    public ChildSerializer[] childSerializers() {
        // Builds a fresh one-element array on each call, so callers may change it without
        // affecting later calls.
        return new ChildSerializer[] { serializer };
    }

    @Override
    public ChildSerializer[] typeParametersSerializers() {
        // No type parameters, so the shared empty array is returned.
        return MiscUtils2.EMPTY_ITEMS;
    }
}
