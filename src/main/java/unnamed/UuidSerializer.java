/*
 * Writes a UUID in one of two forms. The binary form is 16 big-endian bytes passed to writeBinary.
 * The text form is the 36-character lowercase hex string in 8-4-4-4-12 groups. createContextual
 * reads the property's format shape to pick the form and reuses this instance when the setting
 * does not change. serialize falls back to text when _asBinary is null. An all-zero UUID counts as
 * empty.
 */
package unnamed;

import java.util.Objects;
import java.util.UUID;

public final class UuidSerializer extends BaseDialogActivity implements ContextAwareSerializer {
    // Ascii digits, in correct order for indexing.
    public static final char[] HEX_DIGITS =
            new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
                    'f'};

    /**
     * If null tells serialier it should determine; Boolean.TRUE
     * tells to output binary even when text output would be normal, and
     * Boolean.FALSE to prevent that even if binary would be preferred.
     */
    public final Boolean _asBinary;

    public UuidSerializer(Boolean asBinary) {
        super(java.util.UUID.class);
        _asBinary = asBinary;
    }

    /**
     * Stores bits most significant byte first into ob[offset..offset+3].
     */
    public static final void _writeBigEndianInt(final int bits, final int offset,
            final byte[] ob) {
        ob[offset] = (byte) (bits >> 24);
        ob[offset + 1] = (byte) (bits >> 16);
        ob[offset + 2] = (byte) (bits >> 8);
        ob[offset + 3] = (byte) bits;
    }

    /**
     * Writes the low 16 bits of c as four hex digits, highest nibble first: c = 0x1A2B gives
     * "1a2b". Higher bits and the sign are masked away.
     */
    public static void _writeHex(final char[] ch, final int c, final int offset) {
        ch[offset] = HEX_DIGITS[(c >> 12) & 0x0F];
        ch[offset + 1] = HEX_DIGITS[(c >> 8) & 0x0F];
        ch[offset + 2] = HEX_DIGITS[(c >> 4) & 0x0F];
        ch[offset + 3] = HEX_DIGITS[c & 0x0F];
    }

    @Override
    public final ValueWriter createContextual(final SerializerProvider2 prov,
            final PropertyInfo typeForProperty) {
        Boolean asBinary = null;
        final FormatSettings format =
                ContextualSerializerBase.findTypeInfo(prov, typeForProperty, this.handledType);
        // A shape other than BINARY or STRING leaves asBinary null, which means text output.
        if (format != null) {
            final OutputShape shape = format.shape;
            if (shape == OutputShape.BINARY) {
                asBinary = Boolean.TRUE;
            } else if (shape == OutputShape.STRING) {
                asBinary = Boolean.FALSE;
            }
        }

        // Objects.equals treats two nulls as equal, so an unchanged setting returns this and no
        // new instance.
        return (Objects.equals(asBinary, this._asBinary)) ? this
                : new UuidSerializer(asBinary);
    }

    @Override
    public final boolean isEmpty(final SerializerProvider2 prov, final Object value) {
        final UUID uuid = (UUID) value;
        return (uuid.getLeastSignificantBits() == 0L) && (uuid.getMostSignificantBits() == 0L);
    }

    @Override
    public final void serialize(final Object value, final TokenWriter gen,
            final SerializerProvider2 provider) {
        final UUID uuid = (UUID) value;

        // without an explicit setting, output is textual
        final boolean asBinary;
        // If the generator is not a BufferingTokenWriter, the instanceof test in the second branch
        // is always false. Both fallback branches therefore give text.
        if (this._asBinary != null) {
            asBinary = this._asBinary;
        } else if (!(gen instanceof BufferingTokenWriter)) {
            gen.getClass();
            asBinary = gen instanceof BufferingTokenWriter;
        } else {
            asBinary = false;
        }

        if (asBinary) {
            final byte[] data = new byte[16];
            long l = uuid.getMostSignificantBits();
            // Byte layout: the high and low words of the most significant half go to offsets 0 and
            // 4. Those of the least significant half go to 8 and 12.
            int i1 = (int) (l >> 32);
            _writeBigEndianInt(i1, 0, data);
            i1 = (int) l;
            _writeBigEndianInt(i1, 4, data);
            l = uuid.getLeastSignificantBits();
            i1 = (int) (l >> 32);
            _writeBigEndianInt(i1, 8, data);
            i1 = (int) l;
            _writeBigEndianInt(i1, 12, data);

            gen.getClass();
            gen.writeBinary(Base64Styles.DEFAULT, data, 0, data.length);
        } else {
            final char[] ch = new char[36];
            long msb = uuid.getMostSignificantBits();
            int i1 = (int) (msb >> 32);
            // Each call fills one four-digit run. Dashes sit at 8, 13, 18 and 23. Sign extension
            // from >> does not matter, because _writeHex masks to 16 bits.
            _writeHex(ch, i1 >> 16, 0);
            _writeHex(ch, i1, 4);
            ch[8] = '-';
            i1 = (int) msb;
            _writeHex(ch, i1 >>> 16, 9);
            ch[13] = '-';
            _writeHex(ch, i1, 14);
            ch[18] = '-';

            msb = uuid.getLeastSignificantBits();
            // The variable now holds the least significant half. Its top 16 bits form the fourth
            // group, and the remaining 48 bits form the last 12 digits.
            _writeHex(ch, (int) (msb >>> 48), 19);
            ch[23] = '-';
            _writeHex(ch, (int) (msb >>> 32), 24);
            i1 = (int) msb;
            _writeHex(ch, i1 >> 16, 28);
            _writeHex(ch, i1, 32);
            gen.writeString(ch, 0, 36);
        }
    }
}
