/*
 * Converts names the same way whichever of encode, decode, quote or unquote is called, so
 * converting in reverse is not possible. In mode 0, camelCase becomes lower snake_case. In any
 * other mode, only the first character is upper-cased. Null input is always returned unchanged.
 */
package unnamed;

public final class NameConverter extends TextEscaper {
    public int mode;

    @Override
    public final String encode(String name) {
        return convert(name);
    }

    @Override
    public final String decode(String name) {
        return convert(name);
    }

    @Override
    public final String quote(String name) {
        return convert(name);
    }

    @Override
    public final String unquote(String name) {
        return convert(name);
    }

    public final String convert(String name) {
        String result = name;
        switch (this.mode) {
            case 0:
                // camelCase to snake_case, skipping a leading underscore
                if (name != null) {
                    int length = name.length();
                    // Twice the length is enough even if every character gets an underscore in
                    // front of it.
                    StringBuilder builder = new StringBuilder(length * 2);
                    int outLength = 0;
                    boolean lastUpper = false;

                    for (int index = 0; index < length; ++index) {
                        char c = name.charAt(index);
                        // Only an underscore at index 0 is dropped. Later underscores are copied
                        // as they are.
                        if (index > 0 || c != '_') {
                            if (Character.isUpperCase(c)) {
                                // An underscore goes only before the first capital of a run, and
                                // never at the start of the output or after an underscore.
                                // "myURLValue" becomes "my_urlvalue", because U, R, L and V form
                                // one run.
                                if (!lastUpper && outLength > 0 && builder.charAt(outLength - 1) != '_') {
                                    builder.append('_');
                                    outLength++;
                                }
                                c = Character.toLowerCase(c);
                                lastUpper = true;
                            } else {
                                lastUpper = false;
                            }
                            builder.append(c);
                            outLength++;
                        }
                    }
                    // When nothing was written, as for "_" or "", the original string is returned.
                    result = outLength > 0 ? builder.toString() : name;
                }
                break;
            default:
                // "value" becomes "Value". A name that already starts with a capital, a null or an
                // empty string is returned as the same instance.
                if (name != null && !name.isEmpty()) {
                    char first = name.charAt(0);
                    char upper = Character.toUpperCase(first);
                    if (first != upper) {
                        StringBuilder builder = new StringBuilder(name);
                        builder.setCharAt(0, upper);
                        result = builder.toString();
                    }
                }
                break;
        }
        return result;
    }
}
