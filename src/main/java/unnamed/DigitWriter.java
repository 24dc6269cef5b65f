/*
 * Formats float and double values as decimal text into a byte buffer. writeShortestFloat and
 * writeShortestDouble pick the fewest decimal digits that still lie inside the value's rounding
 * interval. They then pass those digits and a decimal exponent to writeFloat or writeDouble, which
 * choose plain or E notation and trim trailing zeros. length is the index of the last written
 * byte, and every append pre-increments it, so text starts at digits[1] and digits[0] is never
 * written.
 */
package unnamed;

public final class DigitWriter {
  public int length;
  public final int kind;
  public final byte digits[];

  /**
   * kind 1 gets a 15-byte buffer and any other kind gets 24 bytes; the append methods behave the
   * same for every kind.
   */
  public DigitWriter(int kind) {this.kind = kind;
    switch (kind) {
    case 1: digits = new byte[15];
            return;
    default: digits = new byte[24];
            return;
    }
  }

  // Bits of the high product above bit 31, with a sticky bit for the discarded low bits.
  public static int mulShiftRound32(long x, long y) {
    long hi = DoubleMath.unsignedMultiplyHigh(x, y);
    return (int) ((hi & 0xFFFFFFFFL) + 0xFFFFFFFFL >>> 32 | hi >>> 31);
  }

  // Same as mulShiftRound32 for a 128-bit multiplier given as its high and low halves.
  public static long mulShiftRound64(long xHi, long xLo, long y) {
    long lot = DoubleMath.unsignedMultiplyHigh(xLo, y);
    long hit = DoubleMath.unsignedMultiplyHigh(xHi, y);
    long mid = (xHi * y >>> 1) + lot;
    return hit + (mid >>> 63) | (mid & Long.MAX_VALUE) + Long.MAX_VALUE >>> 63;
  }

  public final void appendByte(int value) {
    int kind = this.kind;
    byte[] digits = this.digits;
    switch (kind) {
    case 0:
      digits[++length] = (byte) value;
      return;
    default:
      digits[++length] = (byte) value;
      return;
    }
  }

  // Appends the eight decimal digits of value (0..99999999), leading zeros included.
  public final void appendDigits8(int value) {
    switch (kind) {
    case 0: {
      // r is value / 10^8 as a fraction with 28 bits after the point, made by the same
      // multiply-high division the file uses for 10^8 elsewhere. Each step multiplies by 10, and
      // the bits above bit 28 form the next digit, so 12345678 yields 1, then 2, and so on.
      int r = (int) (DoubleMath.unsignedMultiplyHigh((long) (value + 1) << 28, 193428131138340668L) >>> 20) - 1;
      for (int i = 0; i < 8; i++) {
        int t = r * 10;
        appendDigit(t >>> 28);
        r = t & 0xFFF_FFFF;
      }
      return;
    }
    default: {
      int r = (int) (DoubleMath.unsignedMultiplyHigh((long) (value + 1) << 28, 193428131138340668L) >>> 20) - 1;
      for (int i = 0; i < 8; i++) {
        int t = r * 10;
        appendDigit(t >>> 28);
        r = t & 0xFFF_FFFF;
      }
      return;
    }
    }
  }

  public final void appendDigit(int value) {
    int kind = this.kind;
    byte[] digits = this.digits;
    switch (kind) {
    case 0:
      digits[++length] = (byte) (value + '0');
      return;
    default:
      digits[++length] = (byte) (value + '0');
      return;
    }
  }

  /**
   * Appends eight digits of value unless it is zero, then strips trailing zeros; with 0, only the
   * digits already written are trimmed.
   */
  public void appendTrimmed(int value) {
    if (value != 0)
      appendDigits8(value);
    while (digits[length] == '0')
      --length;
    // Keep one zero after a bare decimal point.
    if (digits[length] == '.')
      length++;
  }

  public void trimTrailingZeros() {
    while (digits[length] == '0')
      --length;
    // Keep one zero after a bare decimal point.
    if (digits[length] == '.')
      length++;
  }

  public void writeFloat(int m10, int e10) {
    // Estimates the digit count from the bit length by multiply and shift, then raises it when m10
    // reaches the next power of ten; m10 = 15 has 4 bits, giving an estimate of 1 that is
    // corrected to 2.
    int len = (int) ((32 - Integer.numberOfLeadingZeros(m10)) * 661971961083L >> 41);
    long value = m10;
    long[] pow10 = DoubleMath.MAX_POW10;
    if (value >= pow10[len])
      len++;
    // Scales m10 to exactly nine digits and splits off the first one: 15 becomes 150000000, so hi
    // = 1 and lo = 50000000.
    int scaled = (int) (value * pow10[9 - len]);
    int dp_e10 = e10 + len;
    int hi = (int) (scaled * 1441151881L >>> 57);          // hi = scaled / 10^8
    int lo = scaled - 100000000 * hi;
    int i = 1;
    // A point position from 1 to 7 prints plain digits with the point inside; the value above with
    // e10 = -1 gives dp_e10 = 1 and prints 1.5 after trimming.
    if (dp_e10 > 0 && dp_e10 <= 7) {
      appendDigit(hi);
      int r = (int) (DoubleMath.unsignedMultiplyHigh((long) (lo + 1) << 28, 193428131138340668L) >>> 20) - 1;
      for (; i < dp_e10; i++) {
        int t = r * 10;
        appendDigit(t >>> 28);
        r = t & 0xFFF_FFFF;
      }
      appendByte('.');
      for (; i <= 8; i++) {
        int t = r * 10;
        appendDigit(t >>> 28);
        r = t & 0xFFF_FFFF;
      }
      trimTrailingZeros();
      return;
    }
    if (-3 < dp_e10 && dp_e10 <= 0) {        // add 0. and more 0s before digits
      appendDigit(0);
      appendByte('.');
      // For example, m10 = 15 with e10 = -3 gives dp_e10 = -1, so one extra zero is written and
      // the result is 0.015.
      for (; dp_e10 < 0; dp_e10++)
        appendDigit(0);
      appendDigit(hi);
      appendDigits8(lo);
      trimTrailingZeros();
      return;
    }
    // Any other position writes one digit, the point and the remaining digits, then 'E' and dp_e10
    // - 1, with '-' when negative and at most two digits.
    appendDigit(hi);
    appendByte('.');
    appendDigits8(lo);
    trimTrailingZeros();
    int exp = dp_e10 - 1;
    appendByte('E');
    if (exp < 0) {
      appendByte('-');
      exp = -exp;
    }
    if (exp < 10) {
      appendDigit(exp);
      return;
    }
    // Computes tens = exp / 10 by multiply and shift; for example, 38 * 103 >>> 10 = 3.
    int tens = exp * 103 >>> 10;
    appendDigit(tens);
    appendDigit(exp - tens * 10);
  }

  public void writeDouble(int e10, long m10) {
    int len = (int) ((64 - Long.numberOfLeadingZeros(m10)) * 661971961083L >> 41);
    long[] pow10 = DoubleMath.MAX_POW10;
    if (m10 >= pow10[len])
      len++;
    // Doubles are scaled to 17 digits: one leading digit, then eight middle digits and eight low
    // digits.
    long scaled = m10 * pow10[17 - len];
    int dp_e10 = e10 + len;
    long hi = DoubleMath.unsignedMultiplyHigh(scaled, 193428131138340668L) >>> 20;   // hi = scaled / 10^8
    int lo = (int) (scaled - 100000000L * hi);
    int first = (int) (1441151881L * hi >>> 57);          // first = hi / 10^8
    int mid = (int) (hi - 100000000 * first);
    int i = 1;
    if (dp_e10 > 0 && dp_e10 <= 7) {
      appendDigit(first);
      int r = (int) (DoubleMath.unsignedMultiplyHigh((long) (mid + 1) << 28, 193428131138340668L) >>> 20) - 1;
      for (; i < dp_e10; i++) {
        int t = r * 10;
        appendDigit(t >>> 28);
        r = t & 0xFFF_FFFF;
      }
      appendByte('.');
      for (; i <= 8; i++) {
        int t = r * 10;
        appendDigit(t >>> 28);
        r = t & 0xFFF_FFFF;
      }
      appendTrimmed(lo);
      return;
    }
    if (-3 < dp_e10 && dp_e10 <= 0) {        // add 0. and more 0s before digits
      appendDigit(0);
      appendByte('.');
      for (; dp_e10 < 0; dp_e10++)
        appendDigit(0);
      appendDigit(first);
      appendDigits8(mid);
      appendTrimmed(lo);
      return;
    }
    appendDigit(first);
    appendByte('.');
    appendDigits8(mid);
    appendTrimmed(lo);
    int exp = dp_e10 - 1;
    appendByte('E');
    if (exp < 0) {
      appendByte('-');
      exp = -exp;
    }
    if (exp < 10) {
      appendDigit(exp);
      return;
    }
    if (exp >= 100) {
      // Computes hundreds = exp / 100; for example, 308 * 1311 >>> 17 = 3, which leaves 8 for the
      // last two digits.
      int hundreds = exp * 1311 >>> 17;
      appendDigit(hundreds);
      exp -= hundreds * 100;
    }
    int tens = exp * 103 >>> 10;
    appendDigit(tens);
    appendDigit(exp - tens * 10);
  }

  // Shortest decimal digits of a float with binary exponent e2 and significand m2.
  public void writeShortestFloat(int e2, int m2, int e10Offset) {
    // out is 1 for an odd significand, which makes the interval ends exclusive in the comparisons
    // below.
    int out = m2 & 1;
    // Values are scaled by 4 so that the midpoints to both neighbours, mv + 2 and mv - 2, are
    // integers.
    long mv = m2 << 2;
    long mp = mv + 2L;
    long mm;
    long log10;
    if (((m2 != 8388608 ? 1 : 0) | (e2 == -149 ? 1 : 0)) != 0) {
      mm = mv - 2L;
      log10 = e2 * 661971961083L;
    } else {
      // The gap to the predecessor is smaller at a power of two.
      mm = mv - 1L;
      log10 = e2 * 661971961083L + -274743187321L;
    }
    int e10 = (int) (log10 >> 41);
    int shift = (int) (-e10 * 913124641741L >> 38) + e2 + 33;
    long pow10 = DoubleMath.POW10_SPLIT[e10 + 324 << 1] + 1L;
    int vm = mulShiftRound32(pow10, mv << shift);
    int vl = mulShiftRound32(pow10, mm << shift);
    int vr = mulShiftRound32(pow10, mp << shift);
    // s is the candidate rounded down, and vl and vr bound the decimals that map back to this
    // value.
    int s = vm >> 2;
    if (s >= 100) {
      // With at least three digits, a candidate one digit shorter is tried first: s = 1234 gives
      // 1230 and 1240, and if exactly one of them lies in the interval, that one is written.
      int sp10 = (int) (s * 1717986919L >>> 34) * 10;
      int tp10 = sp10 + 10;
      int upin;
      if (vl + out <= sp10 << 2) {
        upin = 1;
      } else {
        upin = 0;
      }
      if (upin != ((tp10 << 2) + out <= vr ? 1 : 0)) {
        writeFloat(upin == 0 ? tp10 : sp10, e10);
        return;
      }
    }
    int t = s + 1;
    int uin;
    if (vl + out <= s << 2) {
      uin = 1;
    } else {
      uin = 0;
    }
    // Otherwise the same test picks s or s + 1 when exactly one of them lies in the interval.
    if (uin != ((t << 2) + out <= vr ? 1 : 0)) {
      writeFloat(uin == 0 ? t : s, e10 + e10Offset);
      return;
    }
    // When both or neither lie in it, the one nearer vm is chosen. cmp compares vm with the scaled
    // midpoint 4s + 2, and an exact tie goes to s + 1 only when s is odd, so the even digit is
    // kept.
    int cmp = vm - (s + t << 1);
    writeFloat(cmp >= 0 && (cmp != 0 || (s & 1) != 0) ? t : s, e10 + e10Offset);
  }

  // Shortest decimal digits of a double with binary exponent e2 and significand m2.
  public void writeShortestDouble(int e2, int e10Offset, long m2) {
    int out = (int) m2 & 1;
    long mv = m2 << 2;
    long mp = mv + 2L;
    long mm;
    long log10;
    if (((m2 != 4503599627370496L ? 1 : 0) | (e2 == -1074 ? 1 : 0)) != 0) {
      mm = mv - 2L;
      log10 = e2 * 661971961083L;
    } else {
      // The gap to the predecessor is smaller at a power of two.
      mm = mv - 1L;
      log10 = e2 * 661971961083L + -274743187321L;
    }
    int e10 = (int) (log10 >> 41);
    int shift = (int) (-e10 * 913124641741L >> 38) + e2 + 2;
    int index = e10 + 324 << 1;
    long[] table = DoubleMath.POW10_SPLIT;
    long pow10Hi = table[index];
    long pow10Lo = table[index | 1];
    long vm = mulShiftRound64(pow10Hi, pow10Lo, mv << shift);
    long vl = mulShiftRound64(pow10Hi, pow10Lo, mm << shift);
    long vr = mulShiftRound64(pow10Hi, pow10Lo, mp << shift);
    long s = vm >> 2;
    if (s >= 100L) {
      long sp10 = DoubleMath.unsignedMultiplyHigh(s, 1844674407370955168L) * 10L;
      long tp10 = sp10 + 10L;
      long closed = out;
      int upin;
      if (vl + closed <= sp10 << 2) {
        upin = 1;
      } else {
        upin = 0;
      }
      if (upin != ((tp10 << 2) + closed <= vr ? 1 : 0)) {
        writeDouble(e10, upin != 0 ? sp10 : tp10);
        return;
      }
    }
    long t = s + 1L;
    long closed = out;
    int uin;
    if (vl + closed <= s << 2) {
      uin = 1;
    } else {
      uin = 0;
    }
    if (uin != ((t << 2) + closed <= vr ? 1 : 0)) {
      writeDouble(e10 + e10Offset, uin == 0 ? t : s);
      return;
    }
    long cmp = vm - (s + t << 1);
    writeDouble(e10 + e10Offset, cmp >= 0L && (cmp != 0L || (s & 1L) != 0L) ? t : s);
  }
}
