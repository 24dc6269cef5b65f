/*
 * Converts the parser's current token into a Double through two shared instances: PRIMITIVE, built
 * with 0.0 for the primitive double type, and WRAPPER, built with null for the boxed Double class.
 * Both entry points share the same path. A token matching VALUE_NUMBER_FLOAT is returned at once.
 * Otherwise the inherited flag g sends the call to Q, and when g is false it goes to parseDouble.
 * parseDouble switches on the token id and handles strings, integers, floats, arrays and null
 * separately. It hands every other token to the context as an error.
 */
package unnamed;

public final class DoubleDeserializer extends c91 {
    /**
     * Singleton instance for primitive handling
     */
    public final static DoubleDeserializer PRIMITIVE = new DoubleDeserializer(Double.TYPE, 0.0);

    /**
     * Singleton instance for wrapper (boxed) handling
     */
    public final static DoubleDeserializer WRAPPER = new DoubleDeserializer(Double.class, null);

    private static final long serialVersionUID = 1L;

    /**
     * nvl is passed up together with cls. PRIMITIVE supplies 0.0 and WRAPPER supplies null; 0.0 is
     * always passed as the last argument.
     */
    public DoubleDeserializer(Class cls, Double nvl) {
        super(cls, 7, nvl, 0.0);
    }

    @Override
    public final Object deserialize(JsonParser kullanıcıSon, DeserializationContext context) {
        if (kullanıcıSon.o0(JsonToken.VALUE_NUMBER_FLOAT)) {
            return kullanıcıSon.S();
        }
        // Otherwise, no luck, must handle some other way:
        if (this.g) {
            return Q(kullanıcıSon, context);
        }
        return parseDouble(kullanıcıSon, context);
    }

    /**
     * typeDeserializer is never consulted, so a typed value is read exactly as deserialize reads
     * it.
     */
    @Override
    public final Object deserializeWithType(JsonParser
                                              kullanıcıSon, DeserializationContext context,
                                      TypeDeserializer typeDeserializer) {
        if (kullanıcıSon.o0(JsonToken.VALUE_NUMBER_FLOAT)) {
            return kullanıcıSon.S();
        }
        // Otherwise, no luck, must handle some other way:
        if (this.g) {
            return Q(kullanıcıSon, context);
        }
        return parseDouble(kullanıcıSon, context);
    }

    public final Double parseDouble(JsonParser kullanıcıSon, DeserializationContext context) {
        // token ids: 1 object start, 3 array start, 6 string, 7 integer, 8 float, 11 null
        switch (kullanıcıSon.n()) {
            // String tokens go through a chain of checks, and each check can end the method early.
            // A non-null result from EnumDeserializerBase.s is returned as it is. The codes 3 and
            // 4 from v return early. Only after these checks is the text trimmed and tested with y
            // before it reaches the numeric parse.
            case 6:
                String regStr;
                {
                    regStr = kullanıcıSon.e0();
                    Double value = EnumDeserializerBase.s(regStr);
                    if (value != null) {
                        return value;
                    }
                    int act = v(context, regStr);
                    if (act == 3) {
                        return (Double) a(context);
                    }
                    if (act == 4) {
                        return (Double) f;
                    }
                    // v sees the untrimmed text, while y and the parser see the trimmed one.
                    regStr = regStr.trim();
                    if (y(context, regStr)) {
                        return (Double) a(context);
                    }
                }
                wx1.b(regStr.length());
                try {
                    // The parser's USE_FAST_DOUBLE_PARSER feature flag is passed along. Any
                    // IllegalArgumentException, NumberFormatException included, is reported to the
                    // context with the rejected text.
                    return f91.c(regStr, kullanıcıSon.q0(yx1.USE_FAST_DOUBLE_PARSER));
                } catch (IllegalArgumentException iae) {
                    context.a0(a, regStr, "not a valid `Double` value");
                    // If the context call returns, throwing null raises a NullPointerException, so
                    // this branch never falls through to the integer case.
                    throw null;
                }
            case 7: {
                // Integer tokens reuse the 3 and 4 early-return codes, here produced by
                // EnumDeserializerBase.x. Any other code returns the number read by S.
                int act = EnumDeserializerBase.x(kullanıcıSon, context, a);
                if (act == 3) {
                    return (Double) a(context);
                }
                if (act == 4) {
                    return (Double) f;
                }
                return kullanıcıSon.S();
            }
            case 8:
                return kullanıcıSon.S();
            case 3:
                return (Double) D(kullanıcıSon, context);
            case 11:
                return (Double) a(context);
            case 1:
                context.X(a, kullanıcıSon);
                throw null;
        }
        // Token ids with no case arrive here, along with a string or object branch that did not
        // already leave the method.
        context.V(i0(context), kullanıcıSon);
        throw null;
    }
}
