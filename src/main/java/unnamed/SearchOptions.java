/*
 * Parses and builds '&'-separated query strings made of an optional kind keyword (article, hidden,
 * special, data, audio), an optional location keyword, an optional lang parameter and an optional
 * idx or txt parameter. parseQuery reads these strictly in that order with splitNextParam and
 * fills the public fields, using percentDecode to turn a percent-encoded UTF-8 txt value back into
 * a String. toString writes the fields back out in the same order only when mode is 0,
 * percent-encoding text through appendUtf8Char and appendEscapedChar; other modes fall back to
 * Object.toString. parse creates an instance with mode 1 and returns null when the query is
 * rejected.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class SearchOptions {
    public static final byte FORMAT_IGNORE = 0;
    public static final byte FORMAT_TEXT = 1;
    public static final byte FORMAT_INDEX = 2;
    public static final byte LOCATION_LOCATE = 0;
    public static final byte LOCATION_OPEN = 1;
    public static final byte LOCATION_VARIANTS = 2;
    public static final byte LOCATION_VARIANT_LIST = 3;
    public static final byte LOCATION_CACHE_INDEX = 4;
    public static final byte LOCATION_CACHE_1ST_RECORD = 5;
    public static final byte LOCATION_IGNORE = -1;
    /**
     * Set once at construction; only mode 0 makes toString build a query string, so instances made
     * by parse (mode 1) print through Object.toString.
     */
    public final int mode;
    public String lang;
    public String text;
    public int index;
    /**
     * Kind code set by parseQuery: 0 article, 1 special, 2 data, 3 audio, 4 hidden; with no kind
     * keyword it stays FORMAT_IGNORE, which is also 0.
     */
    public byte type;
    public byte format;
    public byte locateMethod;
    /**
     * Splits the first '&'-separated parameter off str. It clears aHead and aValue, then fills
     * aHead with the text before the first '=' and aValue with the text after it; aValue stays
     * empty when there is no '='. It returns the rest after the '&', or null when this was the
     * last parameter, so callers can loop until null. Example: "lang=en&idx=5" gives head "lang"
     * and value "en", and returns "idx=5". A null str returns null at once and leaves both buffers
     * untouched.
     */
    public static String splitNextParam(String str, StringBuffer aHead,
                                        StringBuffer aValue) {
        if (str == null) {
                    return str;
                }
        aHead.setLength(0);
        aValue.setLength(0);

        String result;
        int ind = str.indexOf('&');
        if (ind >= 0) {
                    result = str.substring(ind + 1);
                    str = str.substring(0, ind);
                } else {
                    result = null;
                }

        ind = str.indexOf('=');
        if (ind >= 0) {
                    aValue.append(str.substring(ind+1));
                    aHead.append(str.substring(0, ind));
                } else {
                    aHead.append(str);
                }

        return result;
    }
    /**
     * Writes ASCII letters and digits as they are and every other value as '%' plus two uppercase
     * hex digits, high nibble first; e.g. ' ' (0x20) becomes "%20". The two-digit form needs the
     * value to fit in one byte, which holds for every call from appendUtf8Char.
     */
    public static void appendEscapedChar(char aByte, StringBuffer aBuffer) {
        if ((aByte >= '0' && aByte <= '9') || (aByte >= 'A' && aByte <= 'Z') ||
                (aByte >= 'a' && aByte <= 'z')) {
                    aBuffer.append(aByte);
                } else {
                    aBuffer.append('%');
                    if ((aByte >> 4) < 10) {
                        aBuffer.append((char)((aByte >> 4) + '0'));
                    } else {
                        aBuffer.append((char)((aByte >> 4) + 'A' - 10));
                    }
                    if ((aByte & 0x0F) < 10) {
                        aBuffer.append((char)((aByte & 0x0F) + '0'));
                    } else {
                        aBuffer.append((char)((aByte & 0x0F) + 'A' - 10));
                    }
                }
    }
    /**
     * Percent-encodes one char as its UTF-8 bytes: one byte below 0x80, two below 0x800, otherwise
     * three, with each continuation byte carrying 6 bits under the 0x80 marker. Example: 'é'
     * (0xE9) gives 0xC3 and 0xA9, written as "%C3%A9".
     */
    public static void appendUtf8Char(char aChar, StringBuffer aBuffer) {
        if (aChar < 0x80) {
                    appendEscapedChar(aChar, aBuffer);
                } else if (aChar < 0x800) {
                    appendEscapedChar((char)((aChar >> 6) | 0xC0), aBuffer);
                    appendEscapedChar((char)((aChar & 0x3F) | 0x80), aBuffer);
                } else {
                    appendEscapedChar((char)((aChar >> 12) | 0xE0), aBuffer);
                    appendEscapedChar((char)(((aChar >> 6) & 0x3F) | 0x80), aBuffer);
                    appendEscapedChar((char)((aChar & 0x3F) | 0x80), aBuffer);
                }
    }
    /**
     * Percent-encodes one supplementary code point as its four UTF-8 bytes.
     */
    private static void appendUtf8CodePoint(int aCode, StringBuffer aBuffer) {
        appendEscapedChar((char)((aCode >> 18) | 0xF0), aBuffer);
        appendEscapedChar((char)(((aCode >> 12) & 0x3F) | 0x80), aBuffer);
        appendEscapedChar((char)(((aCode >> 6) & 0x3F) | 0x80), aBuffer);
        appendEscapedChar((char)((aCode & 0x3F) | 0x80), aBuffer);
    }
    public SearchOptions(int aMode) {
        mode = aMode;
    }
    /**
     * Returns null rather than a partly filled object whenever parseQuery rejects the string.
     */
    public static SearchOptions parse(String str) {
        SearchOptions rv = new SearchOptions(1);
        if (!rv.parseQuery(str)) {
                    return null;
                } else {
                    return rv;
                }
    }
    /**
     * Also switches format to FORMAT_TEXT so that toString emits the text as a txt parameter.
     */
    public void setText(String aText) {
        format = FORMAT_TEXT;
        text = aText;
    }
    /**
     * Decodes in two passes. First, each %XX (hex digits in either case) or allowed plain
     * character becomes one char that holds a byte value; then those values are cast to bytes and
     * read as UTF-8, so "%C3%A9" yields "é". Decoding stops at the first unescaped '&'. It throws
     * UnsupportedEncodingException for a '%' with fewer than two characters after it, for a
     * non-hex digit, or for a plain character outside the set listed below.
     */
    public static String percentDecode(String str) throws UnsupportedEncodingException {
        StringBuffer buffer = new StringBuffer();
        int i;
        int len = str.length();
        for (i = 0; i < len; i++) {
                    int c;
                    if (str.charAt(i) == '%') {
                        if (len - i < 3) {
                                    throw new UnsupportedEncodingException();
                                }
                        c = str.charAt(i + 1);
                        if (c >= 'a' && c <= 'f') {
                                    c = c - 'a' + 10;
                                } else if (c >= 'A' && c <= 'F') {
                                    c = c - 'A' + 10;
                                } else if (c >= '0' && c <= '9') {
                                    c -= '0';
                                } else {
                                    throw new UnsupportedEncodingException();
                                }
                        // Shifts the first digit into the high nibble; e.g. "%4a" gives 4*16 + 10
                        // = 74, the byte for 'J'. After i += 2, i points at the second digit, and
                        // the loop's i++ then moves past it.
                        c *= 0x10;
                        i += 2;
                        if (str.charAt(i) >= 'a' && str.charAt(i) <= 'f') {
                                    c += str.charAt(i) - 'a' + 10;
                                } else if (str.charAt(i) >= 'A' && str.charAt(i) <= 'F') {
                                    c += str.charAt(i) - 'A' + 10;
                                } else if (str.charAt(i) >= '0' && str.charAt(i) <= '9') {
                                    c += str.charAt(i) - '0';
                                } else {
                                    throw new UnsupportedEncodingException();
                                }
                    } else if (str.charAt(i) == '&') {
                        break; // url end
                    } else {
                        // unescaped character: only URL-safe ones are allowed
                        c = str.charAt(i);
                        if (Character.isDigit((char)c) ||
                                (c >= 'a' && c <= 'z') ||
                                (c >= 'A' && c <= 'Z') ||
                                (c == '$' || c == '&' || c == '/' || c == '=' || c == '+' ||
                                        c == ',' || c == ':'||c == ';' || c == '?' || c == '@'
                                        || c == '-' || c == '_' || c == '.' || c == '!' ||
                                        c == '~' || c =='\'' || c == '(' || c == ')' || c == '*'))
                                    // ok
                                    c = str.charAt(i);
                        else
                            throw new UnsupportedEncodingException();
                    }
                    buffer.append((char)c);
                }
        byte[] bytes = new byte[buffer.length()];
        for (i = 0; i < buffer.length(); i++) {
                    bytes[i] = (byte)buffer.charAt(i);
                }
        return new String(bytes, "utf8");
    }
    /**
     * Each recognised step calls splitNextParam, so head then holds the next parameter for the
     * following check. Defaults are kind 0 and LOCATION_OPEN. It returns true only when every
     * parameter was consumed, so an unknown or out-of-order parameter rejects the query. Example:
     * "article&locate&lang=en&idx=12" gives type 0, LOCATION_LOCATE, lang "en", FORMAT_INDEX and
     * index 12.
     */
    public boolean parseQuery(String query) {
        StringBuffer head = new StringBuffer();
        StringBuffer value = new StringBuffer();
        boolean consumed = false;
        query = splitNextParam(query, head, value);
        type = FORMAT_IGNORE;
        locateMethod = LOCATION_OPEN;
        if (head.toString().equals("article")) {
                    type = 0;
                    consumed = query == null;
                    query = splitNextParam(query, head, value);
                } else if (head.toString().equals("hidden")) {
                    type = 4;
                    consumed = query == null;
                    query = splitNextParam(query, head, value);
                } else if (head.toString().equals("special")) {
                    type = 1;
                    consumed = query == null;
                    query = splitNextParam(query, head, value);
                } else if (head.toString().equals("data")) {
                    type = 2;
                    consumed = query == null;
                    query = splitNextParam(query, head, value);
                } else if (head.toString().equals("audio")) {
                    type = 3;
                    consumed = query == null;
                    query = splitNextParam(query, head, value);
                }

        // With no location keyword the current head is left for the lang check, and LOCATION_OPEN
        // stays in place.
        if (head.toString().equals("open")) {
                    consumed = query == null;
                    query = splitNextParam(query, head, value);
                } else if (head.toString().equals("locate")) {
                    locateMethod = 0;
                    consumed = query == null;
                    query = splitNextParam(query, head, value);
                } else if (head.toString().equals("variants")) {
                    locateMethod = 2;
                    consumed = query == null;
                    query = splitNextParam(query, head, value);
                } else if (head.toString().equals("variant-list")) {
                    locateMethod = 3;
                    consumed = query == null;
                    query = splitNextParam(query, head, value);
                } else if (head.toString().equals("cache-index")) {
                    // The cache methods do not advance. Head therefore stays on the keyword, and
                    // the lang, idx and txt checks do not match, so the query succeeds only if it
                    // ended here.
                    locateMethod = 4;
                    consumed = query == null;
                } else if (head.toString().equals("cache-1st-record")) {
                    locateMethod = 5;
                    consumed = query == null;
                }

        lang = null;
        if (head.toString().equals("lang")) {
                    lang = value.toString();
                    consumed = query == null;
                    query = splitNextParam(query, head, value);
                }

        format = FORMAT_IGNORE;
        // The index value must be all decimal digits, accumulated left to right ("305" gives 3,
        // 30, 305); an empty value yields 0. A bad digit rejects the query.
        if (head.toString().equals("idx")) {
                    format = 2;
                    consumed = query == null;
                    String aString = value.toString();
                    int idx = 0;
                    final int aLen = aString.length();
                    for (int i = 0; i < aLen; i++) {
                                char c = aString.charAt(i);
                                if (c<'0' || c>'9') {
                                            return false;
                                        } else {
                                            idx = idx*10 + (c - '0');
                                        }
                            }
                    this.index = idx;
                } else if (head.toString().equals("txt")) {
                    format = FORMAT_TEXT;
                    consumed = query == null;
                    try {
                                this.text = percentDecode(value.toString());
                            } catch (UnsupportedEncodingException e) {
                        return false;
                    }
                }

        return query == null && consumed;
    }
    /**
     * Rebuilds the query in the order parseQuery reads it. Without a txt or idx part only the two
     * cache location methods are accepted; any other location throws.
     */
    @Override
    public String toString() {
        switch (mode) {
            case 0:
                StringBuffer buffer = new StringBuffer();
                switch (type) {
                    case 0:
                        buffer.append("article");
                        break;
                    case 1:
                        buffer.append("special");
                        break;
                    case 4:
                        buffer.append("hidden");
                        break;
                    case LOCATION_IGNORE:
                        break;
                    default:
                        Assert.check(false);
                }

                if (type != LOCATION_IGNORE) {
                            buffer.append('&');
                        }

                switch (locateMethod) {
                    case LOCATION_LOCATE:
                        buffer.append("locate");
                        break;
                    case LOCATION_OPEN:
                        buffer.append("open");
                        break;
                    case LOCATION_VARIANTS:
                        buffer.append("variants");
                        break;
                    case LOCATION_VARIANT_LIST:
                        buffer.append("variant-list");
                        break;
                    case LOCATION_CACHE_INDEX:
                        buffer.append("cache-index");
                        break;
                    case LOCATION_CACHE_1ST_RECORD:
                        buffer.append("cache-1st-record");
                        break;
                    default:
                        Assert.check(false);
                }

                if (lang != null) {
                            buffer.append("&lang=");
                            buffer.append(lang);
                        }

                switch (format) {
                    case FORMAT_TEXT:
                        // Text is written as percent-encoded UTF-8, the form percentDecode
                        // reverses.
                        buffer.append("&txt=");
                        for (int i = 0; i < text.length(); i++) {
                                    char ch = text.charAt(i);
                                    if (ch >= 0xD800 && ch <= 0xDBFF && i + 1 < text.length()
                                            && text.charAt(i + 1) >= 0xDC00 && text.charAt(i + 1) <= 0xDFFF) {
                                        appendUtf8CodePoint(0x10000 + ((ch - 0xD800) << 10)
                                                + (text.charAt(++i) - 0xDC00), buffer);
                                    } else {
                                        appendUtf8Char(ch, buffer);
                                    }
                                }
                        break;
                    case FORMAT_INDEX:
                        buffer.append("&idx=");
                        buffer.append(index);
                        break;
                    default:
                        if (locateMethod == LOCATION_CACHE_INDEX ||
                                    locateMethod == LOCATION_CACHE_1ST_RECORD) {
                            break;
                        } else {
                            throw new RuntimeException("MSDIct: Unknown location method");
                        }
                }

                return buffer.toString();
        }

        return super.toString();
    }
}
