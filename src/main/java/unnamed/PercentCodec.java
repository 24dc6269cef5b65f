/*
 * Converts values to and from bytes in one of two forms chosen by kind: 0 percent-escapes a
 * String's UTF-8 bytes and reverses that, while any other value maps a Context2 to its code's
 * ASCII bytes and parses one- or two-digit codes back into Context2.CODE_LIST. The percent paths
 * first scan for a byte that needs work and skip the rewrite buffer when none exists.
 */
package unnamed;

import com.google.common.base.Charsets;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

public final class PercentCodec implements Codec {

    public static final byte[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public final int kind;

    public PercentCodec(int kind) {
        this.kind = kind;
    }

    @Override
    public byte[] encode(Object obj) {
        switch (kind) {
            case 0:
                byte[] bytes = ((String) obj).getBytes(Charsets.UTF_8);
                // Index of the first byte to escape, then reused as the write position in buf.
                int copiedCount = -1;
                for (int i = 0; i < bytes.length; i++) {
                    byte b = bytes[i];
                    // Java bytes of 0x80 and up are negative, so b < ' ' also escapes every
                    // non-ASCII UTF-8 byte, along with controls, '~' (126), DEL and '%'.
                    if (b < ' ' || b >= 126 || b == '%') {
                        copiedCount = i;
                        break;
                    }
                }
                if (copiedCount == -1) {
                    return bytes;
                }
                // Sized by StringFormatter.diffScaleAdd from the total length and the clean-prefix
                // length; the copyOf at the end trims to the bytes actually written.
                byte[] buf = new byte[StringFormatter.diffScaleAdd(bytes.length, copiedCount, 3, copiedCount)];
                if (copiedCount != 0) {
                    System.arraycopy(bytes, 0, buf, 0, copiedCount);
                }
                for (int i = copiedCount; i < bytes.length; i++) {
                    byte b2 = bytes[i];
                    if (b2 >= ' ' && b2 < 126 && b2 != '%') {
                        buf[copiedCount] = b2;
                        copiedCount++;
                    } else {
                        buf[copiedCount++] = '%';
                        // Example: 0xC3 is -61 as a byte, (-61 >> 4) & 15 = 12 gives 'C' and -61 &
                        // 15 = 3 gives '3', so it becomes "%C3".
                        buf[copiedCount++] = HEX_DIGITS[(b2 >> 4) & 15];
                        buf[copiedCount++] = HEX_DIGITS[b2 & 15];
                    }
                }
                return Arrays.copyOf(buf, copiedCount);
            default:
                return ((Context2) obj).code.asciiBytes;
        }
    }

    @Override
    public Object decode(byte[] bArr) {
        int kind = this.kind;
        int i = 0;
        switch (kind) {
            case 0:
                int pos = -1;
                int pos2 = 0;
                while (true) {
                    if (pos2 >= bArr.length) {
                        break;
                    }
                    byte b = bArr[pos2];
                    // A '%' with fewer than two bytes after it counts as plain, which matches the
                    // pos3 + 2 test in the decoding loop.
                    if (b >= ' ' && b < 126 && (b != '%' || pos2 + 2 >= bArr.length)) {
                        pos2++;
                        continue;
                    }
                    pos = pos2;
                    break;
                }
                if (pos == -1) {
                    // String(byte[], int hibyte) with hibyte 0 maps each byte to the char of its
                    // unsigned value, with no UTF-8 decoding.
                    return new String(bArr, 0);
                }
                ByteBuffer buffer = ByteBuffer.allocate(bArr.length);
                int pos3 = 0;
                while (pos3 < bArr.length) {
                    if (bArr[pos3] == '%' && pos3 + 2 < bArr.length) {
                        try {
                            // Example: "a%41" yields 'a' and then parseInt("41", 16) = 65, which
                            // is 'A'. Non-hex digits throw, and the catch keeps the '%' as a
                            // literal byte.
                            buffer.put((byte) Integer.parseInt(new String(bArr, pos3 + 1, 2, Charsets.US_ASCII), 16));
                            pos3 += 3;
                        } catch (NumberFormatException e) {
                            buffer.put(bArr[pos3]);
                            pos3++;
                        }
                    } else {
                        buffer.put(bArr[pos3]);
                        pos3++;
                    }
                }
                return new String(buffer.array(), 0, buffer.position(), Charsets.UTF_8);
            default:
                Context2 e2;
                if (bArr.length == 1 && bArr[0] == '0') {
                    e2 = Context2.OK;
                } else {
                    int okOrTokenType = 0;
                    // Length 1 uses the digit at index 0, and length 2 takes the first digit as
                    // tens and the units from index 1. Empty or longer input gives -1.
                    switch (bArr.length) {
                        case 1:
                            break;
                        case 2:
                            if (bArr[0] >= '0' && bArr[0] <= '9') {
                                okOrTokenType = 10 * (bArr[0] - '0');
                                i = 1;
                                break;
                            } else {
                                okOrTokenType = -1;
                                break;
                            }
                        default:
                            okOrTokenType = -1;
                            break;
                    }
                    List codeList = Context2.CODE_LIST;
                    // Example: "14" gives 10 + 4 = 14, returned only if CODE_LIST has more than 14
                    // entries; otherwise UNKNOWN carries the input text.
                    if (okOrTokenType == -1 || bArr[i] < '0' || bArr[i] > '9' || okOrTokenType + (bArr[i] - '0') >= codeList.size()) {
                        e2 = Context2.UNKNOWN.withDescription("Unknown code " + new String(bArr, Charsets.US_ASCII));
                    } else {
                        return codeList.get(okOrTokenType + (bArr[i] - '0'));
                    }
                }
                return e2;
        }
    }
}
