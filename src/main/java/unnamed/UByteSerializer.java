/*
 * Serializes an unsigned byte held in a ByteWrapper as an inline value under the kotlin.UByte
 * descriptor, whose underlying form is a plain byte handled by ByteSerializer. serialize unwraps
 * the byte and encodes it through the inline encoder. deserialize decodes a byte the same way and
 * wraps it again.
 */
package unnamed;

public final class UByteSerializer implements LifecycleScope
{
    public static final UByteSerializer INSTANCE;
    public static final InlineDescriptor UBYTE_DESCRIPTOR;
    
    static {
        INSTANCE = new UByteSerializer();
        final UByteCompanion companion = UByteCompanion.INSTANCE;
        companion.getClass();
        UBYTE_DESCRIPTOR = AppHelper.newLazyDescriptor("kotlin.UByte", ByteSerializer.INSTANCE);
    }
    
    @Override
    public final Object deserialize(final Decoder decoder) {
        return new ByteWrapper(decoder.decodeInline(UBYTE_DESCRIPTOR).decodeByte());
    }
    
    @Override
    public final FlagDescriptor getDescriptor() {
        return UBYTE_DESCRIPTOR;
    }
    
    @Override
    public final void serialize(final Encoder encoder, final Object o) {
        // Anything other than a ByteWrapper fails here with ClassCastException.
        final byte value = ((ByteWrapper)o).value;
        encoder.encodeInline(UByteSerializer.UBYTE_DESCRIPTOR).encodeByte(value);
    }
}
