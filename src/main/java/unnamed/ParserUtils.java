/*
 * Holds a shared US-ASCII charset and a base64 encoding, and builds ParsedHeader records that
 * record whether a header name is a pseudo-header.
 */
package unnamed;

import com.google.common.io.BaseEncoding;

import java.nio.charset.Charset;
import java.util.BitSet;

public abstract class ParserUtils {
    public static final Charset US_ASCII = Charset.forName("US-ASCII");
    public static final BaseEncoding ENCODING = HeaderMetadata.BASE64_ENCODING;

    public static ParsedHeader parseHeader(String name, HeaderReader parser) {
        // True only for a non-empty name whose first character is ':'. For example, ":path" gives
        // true, while "host" and "" give false, and the empty check keeps charAt from failing.
        boolean hasPseudoPrefix = !name.isEmpty() && name.charAt(0) == ':';
        BitSet validChars = HeaderCharacters.VALID_CHARS;
        return new ParsedHeader(name, hasPseudoPrefix, parser);
    }
}
