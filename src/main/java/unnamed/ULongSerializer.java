/*
 * Converts a LongWrapper to and from an inline "kotlin.ULong" value. The wrapped long goes through
 * the encoder's inline encoder for the descriptor and is read back the same way, then wrapped
 * again.
 */
package unnamed;

public final class ULongSerializer implements LifecycleScope {
    public static final ULongSerializer INSTANCE;
    public static final InlinePrimitiveDescriptor descriptor;

    @Override
    public final Object deserialize(Decoder decoder) {
        // getClass works as a null check: a null decoder throws NullPointerException here.
        decoder.getClass();
        long data = decoder.decodeInline(descriptor).decodeLong();
        return new LongWrapper(data);
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // value must be a LongWrapper, or the cast throws ClassCastException.
        long data = ((LongWrapper) value).data;
        encoder.encodeInline(descriptor).encodeLong(data);
    }

    @Override
    public final FlagDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        INSTANCE = new ULongSerializer();
        ProviderHolder2.INSTANCE.getClass();
        descriptor = AppHelper.newLazyDescriptor("kotlin.ULong", LongSerializer.instance);
    }
}
