/*
 * Static text and data helpers. They cover code-point search over a char sequence, Parcel read and
 * write with a presence marker, lowercase hex encoding, and HTML rendering into a TextView with shrunk subscripts and superscripts. readParcelable and
 * writeParcelable form a pair whose int marker must be written and read in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.Arrays;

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
                Assert.check(i < seq.length() - 1);
                char c2 = seq.charAt(i + 1);
                Assert.check((c2 >= Character.MIN_LOW_SURROGATE && c2 <= Character.MAX_LOW_SURROGATE));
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


    public static void setHtmlWithSubSup(TextView target, String html)
    {
        // A null target makes the whole method a no-op.
        if (target != null) {
            int flags = StringFormatter.decrementChecked(2);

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
