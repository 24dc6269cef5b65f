/*
 * Static text and data helpers. They cover code-point search over a char sequence, Parcel read and
 * write with a presence marker, lowercase hex encoding, decimal-string to BigInteger parsing, and
 * HTML rendering into a TextView with shrunk subscripts and superscripts. readParcelable and
 * writeParcelable form a pair whose int marker must be written and read in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.Map;

public abstract class TextSearch
{
    public static final char[] HEX_DIGITS =
            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
              'a', 'b', 'c', 'd', 'e', 'f' };


    /**
     * Searches the specified char sequence to find the first character or
     * surrogate pair that is on the list.
     */
    public static int indexOfFirstMatch(CharSequence seq,
                                        int start,
                                        int count,
                                        int[] sortedCodePointSequence)
    {
        // Returns the char index where the first listed code point starts, or -1.
        // sortedCodePointSequence must be ascending for Arrays.binarySearch, and the scan covers
        // [start, start + count).
        int end = start + count;

        for (int i = start; i < end;) {
            int cp = seq.charAt(i);
            if (cp >= Character.MIN_HIGH_SURROGATE && cp <= Character.MAX_LOW_SURROGATE) {
                Assert.assertTrue(i < seq.length() - 1);
                char c2 = seq.charAt(i + 1);
                Assert.assertTrue((c2 >= Character.MIN_LOW_SURROGATE && c2 <= Character.MAX_LOW_SURROGATE));
                // Decodes a surrogate pair: D83D DE00 gives (0x3D << 10) + 0x200 + 0x10000 =
                // 0x1F600.
                cp = (cp & 0x3ff) << 10;
                cp += (c2 & 0x3ff) + Character.MIN_SUPPLEMENTARY_CODE_POINT;
            }
            // Combining diacritical marks (U+0300..U+036F) never match
            if (Arrays.binarySearch(sortedCodePointSequence, cp) >= 0 &&
                    !(cp >= 768 &&
                      cp <= 879))
            {
                return i;
            } else if (cp > Character.MAX_VALUE) {
                i += 2;
            } else {
                i++;
            }
        }
        return -1;
    }


    public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
        int some = parcel.readInt();
        // Any nonzero marker means a value follows, and the creator then reads the body from the
        // same parcel.
        if (some != 0) {
            return creator.createFromParcel(parcel);
        }
        return null;
    }


    public static void writeParcelable(Parcel parcel, Parcelable value, int flags) {
        if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, flags);
        } else {
            parcel.writeInt(0);
        }
    }


    public static String toHexString(byte[] binData)
    {
        StringBuilder hex = new StringBuilder(binData.length * 2);

        for (byte b : binData) {
            // Example: byte -1 widens to int -1, and both (b >>> 4) & 0xF and b & 0xF give 15, so
            // it prints "ff"; every byte yields two chars.
            hex.append(HEX_DIGITS[(b >>> 4) & 0xF]);
            hex.append(HEX_DIGITS[b & 0xF]);
        }
        return hex.toString();
    }


    public static String getSystemInfo()
    {
         return SystemInfo.get();
    }


    public static BigInteger parseDecimalBigInteger(CharSequence chars,
            int idx0, int idx1, Map memo)
    {
        int length = idx1 - idx0;
        // Inputs over 400 digits are split recursively: the upper half's length, rounded up to a
        // multiple of 16, becomes the low part's length. Example: idx0 0 and idx1 401 give
        // midpoint 200 and (201 + 15) >> 4 << 4 = 208, so mid is 193 and the result is low + high
        // * memo.get(208). memo must map every such length2 to a BigInteger.
        if (length > 400) {
            BigInteger ret = FloatMath.ZERO;
            // Handle big numbers recursively: split into two and parse the two parts
            int length2 = (idx1 - (idx0 + idx1 >>> 1) + 15) >> 4 << 4;
            int mid = idx1 - length2;

            BigInteger high = parseDecimalBigInteger(chars, idx0, mid, memo);
            return parseDecimalBigInteger(chars, mid, idx1, memo)
                    .add(BigIntegerUtils.multiply(high, (BigInteger) memo.get(length2)));
        }

        BigInteger ret = FloatMath.ZERO;
        // val holds 32-bit limbs most significant first, and destination.offset is the index of
        // the most significant limb in use; the loops touch only limbs from there to highLimb - 1.
        Selection destination = new Selection((length * 3402L >>> 10) + 1L);
        int highLimb = destination.size;
        int[] val = (int[]) destination.words;

        // Process first (potentially short) digits group
        int firstGroupEnd = idx0 + (length & 7); // length % 8
        long limb = HtmlTextUtils.parseDigits(chars, idx0, firstGroupEnd);
        // Invalid digits show up as a negative limb, and the flag defers the NumberFormatException
        // until all groups are processed.
        boolean correctDigits = limb >= 0;

        if (limb != 0) {
            long carry = limb & 0xffffffffL;
            int dest = highLimb - 1;

            while (carry != 0) {
                long newCarry = (val[dest] & 0xffffffffL) + carry;

                val[dest] = (int) newCarry;
                carry = newCarry >>> Integer.SIZE;
                dest--;
            }
            destination.offset = Math.min(destination.offset, dest + 1);
        }

        // Process remaining digits in groups of 8
        for (int i = firstGroupEnd; i < idx1; i += 8) {
            limb = HtmlTextUtils.parseDigitPair(chars, i);
            correctDigits &= limb >= 0;

            long carry = limb;

            // Multiply by 10^8 and add the group
            int dest = highLimb - 1;
            for ( ; dest >= destination.offset; dest--) {
                // Multiplies the accumulated value by 10^8 limb by limb from the least
                // significant, feeding the carry upward, with the new group as the starting carry.
                long newCarry = ((val[dest] & 0xffffffffL) * 100000000L) + carry;
                val[dest] = (int) newCarry;
                carry = newCarry >>> Integer.SIZE;
            }

            // A leftover carry becomes a new, more significant limb, and offset moves up to it.
            if (carry != 0) {
                val[dest] = (int) carry;
                destination.offset = dest;
            }
        }

        if (!correctDigits) {
            throw new NumberFormatException("illegal syntax");
        }

        // Every limb, including unused leading ones, is copied into a big-endian byte array for
        // the BigInteger constructor.
        byte[] bigEndian = new byte[val.length << 2];
        IntBuffer intBuf = ByteBuffer.wrap(bigEndian).asIntBuffer();


        for (int i = 0; i < val.length; i++) {
            intBuf.put(i, val[i]);
        }
        return new BigInteger(bigEndian);
    }


    public static void setHtmlWithSubSup(TextView target, String html)
    {
        // A null target makes the whole method a no-op.
        if (target != null) {
            int flags = ColorUtils.decrementChecked(2);

            // Case 0 wraps sub and sup content in one <small>, case 1 in two, and any other value
            // leaves the HTML as is. Markup that already contains <sub><small> or <sup><small> is
            // not wrapped again.
            switch (flags) {
                case 0:
                    if (!TextUtils.isEmpty(html)) {
                        if (html.indexOf("<sub>") >= 0 && html.indexOf("<sub><small>") < 0) {
                            html = html.replace("<sub>", "<sub><small>").replace("</sub>", "</small></sub>");
                        }
                        if (html.indexOf("<sup>") >= 0 && html.indexOf("<sup><small>") < 0) {
                            html = html.replace("<sup>", "<sup><small>").replace("</sup>", "</small></sup>");
                        }
                    }
                    break;

                case 1:
                    if (!TextUtils.isEmpty(html)) {
                        if (html.indexOf("<sub>") >= 0 && html.indexOf("<sub><small>") < 0) {
                            html = html.replace("<sub>", "<sub><small><small>").replace("</sub>", "</small></small></sub>");
                        }
                        if (html.indexOf("<sup>") >= 0 && html.indexOf("<sup><small>") < 0) {
                            html = html.replace("<sup>", "<sup><small><small>").replace("</sup>", "</small></small></sup>");
                        }
                    }
                    break;

                default:
                    break;
            }

            target.setText(Html.fromHtml(html), TextView.BufferType.SPANNABLE);
        }
    }
}
