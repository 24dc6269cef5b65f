/*
 * Lowercase hex formatting from a 512-entry table: entries 0–255 hold the high digit of each byte
 * value and entries 256–511 hold the low digit. writeHexByte writes two characters per byte, and
 * writeHexInt writes sixteen.
 */
package unnamed;

import java.util.Arrays;

public abstract class HexUtil {
    public static final char[] HEX_CHARS;
    private static final String HEX_CHARS_STR = "0123456789abcdef";

    static {
        char[] cArr = new char[512];
        for (int i = 0; i < 256; i++) {
            cArr[i] = HEX_CHARS_STR.charAt(i >>> 4);
            // i | 256 equals i + 256 because i < 256. For example, 0xA7 puts 'a' at index 0xA7 and
            // '7' at index 0x1A7.
            cArr[i | 256] = HEX_CHARS_STR.charAt(i & 15);
        }
        HEX_CHARS = cArr;
        byte[] bArr = new byte[128];
        Arrays.fill(bArr, (byte) -1);
        for (byte b = 0; b < 16; b = (byte) (b + 1)) {
            bArr[HEX_CHARS_STR.charAt(b)] = b;
        }
    }

    public static void writeHexByte(byte b, char[] cArr, int i) {
        // Masking with 255 maps negative bytes into 0–255, so -1 becomes 255 and is written as
        // "ff".
        int i2 = b & 255;
        cArr[i++] = HEX_CHARS[i2];
        cArr[i] = HEX_CHARS[i2 | 256];
    }

    /**
     * Fills cArr[i] through cArr[i + 15] with '0', so the array needs room for those sixteen
     * characters.
     */
    public static void writeHexInt(char[] cArr, int i) {
        writeHexByte((byte) 0, cArr, i);
        writeHexByte((byte) 0, cArr, i + 2);
        writeHexByte((byte) 0, cArr, i + 4);
        writeHexByte((byte) 0, cArr, i + 6);
        writeHexByte((byte) 0, cArr, i + 8);
        writeHexByte((byte) 0, cArr, i + 10);
        writeHexByte((byte) 0, cArr, i + 12);
        writeHexByte((byte) 0, cArr, i + 14);
    }
}
