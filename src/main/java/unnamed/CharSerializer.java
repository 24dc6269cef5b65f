/*
 * Serializes Kotlin Char values as primitives by delegating directly to the encoder and decoder.
 * One shared instance and one descriptor serve all uses.
 */
package unnamed;

public final class CharSerializer implements ChildSerializer {
    public static final CharSerializer INSTANCE = new CharSerializer();
    public static final PrimitiveDescriptor DESCRIPTOR =
            new PrimitiveDescriptor("kotlin.Char", PrimitiveKind.CHAR);

    @Override
    public final Object deserialize(Decoder decoder) {
        return decoder.decodeChar();
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        // The value must be a Character; anything else throws ClassCastException.
        encoder.encodeChar(((Character) value).charValue());
    }

    @Override
    public final FlagDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
