/*
 * Turns an already scanned number into raw IEEE-754 bits, as a double when kind is 0 and as a
 * float for any other kind, returned in a long. The three special-value methods give the bit
 * patterns of NaN and the infinities for the chosen width. The build methods first try a fast
 * conversion from the mantissa and exponent the scanner hands over. Whenever that fast path yields
 * NaN, from an out-of-range exponent or an uncertain result, they reparse the first size
 * characters of the input with the platform parser.
 */
package unnamed;

public final class FloatBitsParser extends NumberParser {
    /**
     * Selects the width: 0 means double, every other value means float.
     */
    public final int kind;

    public FloatBitsParser(int kind) {
        this.kind = kind;
    }

    @Override
    public final long nanValue() {
        switch (this.kind) {
            case 0:
                return Double.doubleToRawLongBits(Double.NaN);
            default:
                // The int bits widen to long with sign extension, so only the low 32 bits hold the
                // float.
                return Float.floatToRawIntBits(Float.NaN);
        }
    }

    @Override
    public final long negativeInfinityValue() {
        switch (this.kind) {
            case 0:
                return Double.doubleToRawLongBits(Double.NEGATIVE_INFINITY);
            default:
                return Float.floatToRawIntBits(Float.NEGATIVE_INFINITY);
        }
    }

    @Override
    public final long positiveInfinityValue() {
        switch (this.kind) {
            case 0:
                return Double.doubleToRawLongBits(Double.POSITIVE_INFINITY);
            default:
                return Float.floatToRawIntBits(Float.POSITIVE_INFINITY);
        }
    }

    @Override
    public final long buildDecimal(CharSequence in, int size, boolean neg, long man, int exp, boolean valid, int lv) {
        switch (this.kind) {
            case 0:
                double value;
                // A zero mantissa gives a signed zero at once, keeping -0.0 for negative input.
                if (man == 0) {
                    if (neg) {
                        value = -0.0d;
                    } else {
                        value = 0.0d;
                    }
                } else if (valid) {
                    // Exponents outside -325..308 skip the fast path and go straight to the text
                    // parse.
                    if (-325 > lv || lv > 308) {
                        value = Double.NaN;
                    } else {
                        value = DoubleConversion.decimalToDouble(lv, neg, man);
                        double d = DoubleConversion.decimalToDouble(lv, neg, man + 1);
                        // If man and man+1 land on different doubles, the result is uncertain, so
                        // NaN forces the slow parse.
                        if (Double.isNaN(value) || d != value) {
                            value = Double.NaN;
                        }
                    }
                } else if (-325 > exp || exp > 308) {
                    value = Double.NaN;
                } else {
                    value = DoubleConversion.decimalToDouble(exp, neg, man);
                }
                // Only the first size characters are reparsed, so input after the number is
                // ignored.
                if (Double.isNaN(value)) {
                    value = Double.parseDouble(in.subSequence(0, size).toString());
                }
                return Double.doubleToRawLongBits(value);
            default:
                float valueF;
                if (man == 0) {
                    if (neg) {
                        valueF = -0.0f;
                    } else {
                        valueF = 0.0f;
                    }
                } else {
                    valueF = Float.NaN;
                    if (valid) {
                        // Float uses the narrower exponent window -45..38 with the same man/man+1
                        // agreement test.
                        if (-45 <= lv && lv <= 38) {
                            float floatAt = CommonUtils2.decimalToFloat(lv, neg, man);
                            float floatAt2 = CommonUtils2.decimalToFloat(lv, neg, man + 1);
                            if (!Float.isNaN(floatAt) && floatAt2 == floatAt) {
                                valueF = floatAt;
                            }
                        }
                    } else if (-45 <= exp && exp <= 38) {
                        valueF = CommonUtils2.decimalToFloat(exp, neg, man);
                    }
                }
                if (Float.isNaN(valueF)) {
                    valueF = Float.parseFloat(in.subSequence(0, size).toString());
                }
                return Float.floatToRawIntBits(valueF);
        }
    }

    @Override
    public final long buildHex(CharSequence in, int size, boolean neg, long oman, int eh, boolean valid, int el) {
        switch (this.kind) {
            case 0:
                int e;
                long man = oman;
                long lv = eh;
                long rv = el;
                if (valid) {
                    e = (int) rv;
                } else {
                    e = (int) lv;
                }
                double value;
                // Exponents outside -1022..1023 fall back to Double.parseDouble on the first size
                // characters, which also accepts hexadecimal literals.
                if (-1022 > e || e > 1023) {
                    value = Double.NaN;
                } else {
                    value = Math.scalb(1.0d, e) * Math.abs((double) man);
                    if (neg) {
                        value = -value;
                    }
                }
                if (Double.isNaN(value)) {
                    value = Double.parseDouble(in.subSequence(0, size).toString());
                }
                return Double.doubleToRawLongBits(value);
            default:
                if (valid) {
                    eh = el;
                }
                float value2;
                if (-126 <= eh && eh <= 127) {
                    value2 = Math.scalb(1.0f, eh) * Math.abs((float) oman);
                    if (neg) {
                        value2 = -value2;
                    }
                } else {
                    value2 = Float.NaN;
                }
                if (Float.isNaN(value2)) {
                    value2 = Float.parseFloat(in.subSequence(0, size).toString());
                }
                return Float.floatToRawIntBits(value2);
        }
    }
}
