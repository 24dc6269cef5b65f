/*
 * Tokenises the RFC 2253 string form of an X.500 name. readKey reads an attribute type up to its
 * '='. readChar decodes one backslash escape in a value, including multi-byte UTF-8 sequences
 * written as consecutive hex escapes. Both work on chars and advance position, which carries state
 * between calls; tokenStart and tokenEnd bound the last key read. Malformed input is reported
 * through Errors.fail or Errors.abort with the full name text.
 */
package unnamed;

import javax.security.auth.x500.X500Principal;

public final class DnParser {
    /**
     * Must be filled from text before parsing; the constructor leaves it null.
     */
    public char[] chars;
    public final int length;
    public int mark;
    /**
     * Index of the current character. readChar leaves it on the last character it consumed;
     * readKey leaves it on the first non-space after '='.
     */
    public int position;
    public final String text;
    public int tokenEnd;
    public int tokenStart;

    public DnParser(X500Principal x500Principal) {
        String name = x500Principal.getName("RFC2253");
        this.text = name;
        this.length = name.length();
    }

    /**
     * Converts the two hex digits at i and i + 1 into a value from 0 to 255. Letters are offset by
     * '7' (55) or 'W' (87), so 'A' and 'a' both become 10; for "4F" the result is 4 * 16 + (70 -
     * 55) = 79. A missing second digit or a non-hex digit fails and yields 0 if Errors.fail
     * returns.
     */
    public final int parseHexPair(int i) {
        int i2 = i + 1;
        if (i2 < this.length) {
            char[] cArr = this.chars;
            char c = cArr[i];
            if (c >= '0' && c <= '9') {
                c = (char) (c - '0');
            } else if (c < 'a' || c > 'f') {
                if (c >= 'A' && c <= 'F') {
                    c = (char) (c - '7');
                } else {
                    Errors.fail(this.text, "Malformed DN: ");
                    return 0;
                }
            } else {
                c = (char) (c - 'W');
            }
            char c2 = cArr[i2];
            if (c2 >= '0' && c2 <= '9') {
                c2 = (char) (c2 - '0');
            } else if (c2 < 'a' || c2 > 'f') {
                if (c2 >= 'A' && c2 <= 'F') {
                    c2 = (char) (c2 - '7');
                } else {
                    Errors.fail(this.text, "Malformed DN: ");
                    return 0;
                }
            } else {
                c2 = (char) (c2 - 'W');
            }
            return (c << 4) + c2;
        }
        Errors.fail(this.text, "Malformed DN: ");
        return 0;
    }

    /**
     * Expects position on a backslash and decodes the escape that follows. A special character
     * from the lists below is returned as itself; anything else is read as a hex pair.
     */
    public final char readChar() {
        this.position++;
        int i = this.length;
        if (i != this.position) {
            char c = this.chars[this.position];
            if (c != ' ' && c != '%' && c != '\\' && c != '_' && c != '\"' && c != '#') {
                switch (c) {
                    case '*':
                    case '+':
                    case ',':
                        break;
                    default:
                        switch (c) {
                            case ';':
                            case '<':
                            case '=':
                            case '>':
                                break;
                            default:
                                // Hex-escaped byte, possibly the lead byte of a UTF-8 sequence
                                int parseHexPair = parseHexPair(this.position);
                                this.position++;
                                if (parseHexPair < 128) {
                                    return (char) parseHexPair;
                                }
                                // Values 128 to 191 are continuation bytes and values above 247
                                // are not UTF-8 lead bytes, so both become '?'.
                                if (parseHexPair < 192 || parseHexPair > 247) {
                                    return '?';
                                }
                                int i2 = 0;
                                int i3 = 1;
                                // The lead byte sets how many continuation bytes follow and keeps
                                // only its payload bits: 192 to 223 means one, 224 to 239 two, and
                                // 240 to 247 three.
                                if (parseHexPair <= 223) {
                                    parseHexPair &= 31;
                                } else if (parseHexPair <= 239) {
                                    i3 = 2;
                                    parseHexPair &= 15;
                                } else {
                                    i3 = 3;
                                    parseHexPair &= 7;
                                }
                                while (i2 < i3) {
                                    int i4 = this.position;
                                    this.position = i4 + 1;
                                    // Each continuation must be another backslash escape whose
                                    // byte has the form 10xxxxxx; otherwise the sequence becomes
                                    // '?'.
                                    if (this.position == i || this.chars[this.position] != '\\') {
                                        return '?';
                                    }
                                    this.position = i4 + 2;
                                    int parseHexPair2 = parseHexPair(this.position);
                                    this.position++;
                                    if ((parseHexPair2 & 192) != 128) {
                                        return '?';
                                    }
                                    // Appends six payload bits. For \C3\A9, 0xC3 & 31 = 3 and 0xA9
                                    // & 63 = 41, and 3 * 64 + 41 = 233, the char é.
                                    parseHexPair = (parseHexPair << 6) + (parseHexPair2 & 63);
                                    i2++;
                                }
                                return (char) parseHexPair;
                        }
                        break;
                }
            }
            return c;
        }
        // Running off the end right after a backslash aborts.
        Errors.abort(this.text, "Unexpected end of DN: ");
        return (char) 0;
    }

    /**
     * Reads the next attribute type. It skips leading spaces, returns null when only spaces
     * remain, then takes the text up to '=' or a space. Spaces between the type and '=' are
     * allowed, but reaching the end without '=' fails. On return position is past '=' and any
     * following spaces, at the start of the value.
     */
    public final String readKey() {
        while (true) {
            int i = this.position;
            if (i >= this.length || this.chars[i] != ' ') {
                break;
            }
            this.position = i + 1;
        }
        int i2 = this.position;
        if (i2 == this.length) {
            return null;
        }
        this.tokenStart = i2;
        this.position = i2 + 1;
        while (true) {
            i2 = this.position;
            if (i2 >= this.length) {
                break;
            }
            char c = this.chars[i2];
            if (c == '=' || c == ' ') {
                break;
            }
            this.position = i2 + 1;
        }
        String str = this.text;
        int i3 = this.length;
        if (i2 < i3) {
            this.tokenEnd = i2;
            if (this.chars[i2] == ' ') {
                while (true) {
                    i2 = this.position;
                    if (i2 >= this.length) {
                        break;
                    }
                    char c2 = this.chars[i2];
                    if (c2 == '=' || c2 != ' ') {
                        break;
                    }
                    this.position = i2 + 1;
                }
                if (i2 == i3 || this.chars[i2] != '=') {
                    Errors.fail(str, "Unexpected end of DN: ");
                    return null;
                }
            }
            this.position++;
            while (true) {
                int i4 = this.position;
                if (i4 < i3 && this.chars[i4] == ' ') {
                    this.position = i4 + 1;
                } else {
                    int i5 = this.tokenEnd;
                    int i6 = this.tokenStart;
                    // Strip an "OID." prefix from the attribute type
                    if (i5 - i6 > 4) {
                        char[] cArr = this.chars;
                        if (cArr[i6 + 3] == '.' && ((cArr[i6] == 'O' || cArr[i6] == 'o') && ((cArr[i6 + 1] == 'I' || cArr[i6 + 1] == 'i') && (cArr[i6 + 2] == 'D' || cArr[i6 + 2] == 'd')))) {
                            this.tokenStart = i6 + 4;
                        }
                    }
                    char[] cArr2 = this.chars;
                    int i7 = this.tokenStart;
                    return new String(cArr2, i7, this.tokenEnd - i7);
                }
            }
        } else {
            Errors.fail(str, "Unexpected end of DN: ");
            return null;
        }
    }
}
