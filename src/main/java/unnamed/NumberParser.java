/*
 * Parses a floating-point literal held in the first length chars of a string and hands the pieces
 * to a subclass, which builds the returned long. It accepts leading and trailing whitespace, a
 * sign, NaN and Infinity, decimal digits with an optional point and e exponent, hexadecimal 0x
 * digits with a required p exponent, and one trailing d, D, f or F; anything else throws
 * NumberFormatException. Digits are folded into a long significand while the point position gives
 * a base-10 or base-2 exponent. Long digit runs are re-read into a capped significand plus a
 * truncation flag and exponent for buildDecimal or buildHex.
 */
package unnamed;

public abstract class NumberParser extends BaseNumberParser {
   /**
    * Returns the first index at or after index whose char is above 32, so spaces and all ASCII
    * control chars count as whitespace; returns end when none is found, e.g. "  1" from 0 gives 2.
    */
   public static int skipWhitespace(CharSequence sequence, int index, int end) {
      while(index < end && sequence.charAt(index) <= 32) {
         ++index;
      }

      return index;
   }

   /**
    * Called with the significand and base-10 exponent from parseNumber; when truncated is set the
    * significand holds only the leading digits and exponentOfTruncated is the exponent that goes
    * with them.
    */
   public abstract long buildDecimal(CharSequence str, int length, boolean negative, long significand, int exponent, boolean truncated, int exponentOfTruncated);

   /**
    * Hex counterpart of buildDecimal; both exponents here count bits, four per hex digit.
    */
   public abstract long buildHex(CharSequence str, int length, boolean negative, long significand, int exponent, boolean truncated, int exponentOfTruncated);

   public long parseNumber(int length, String str) {
      // A negative or too-large length skips parsing entirely and falls to the
      // throwIllegalArgument call at the bottom.
      if (length >= 0 && length <= str.length() && length <= 2147483643) {
         int index = skipWhitespace(str, 0, length);
         // An empty or all-whitespace prefix has no number to read.
         if (index == length) {
            throw new NumberFormatException("illegal syntax");
         }

         char ch = str.charAt(index);
         boolean negative;
         if (ch == '-') {
            negative = true;
         } else {
            negative = false;
         }

         // After a sign the next char must not be '\0'; a lone "-" or "+" fails here.
         if (negative || ch == '+') {
            ++index;
            ch = BaseNumberParser.charAtOrZero(str, index, length);
            if (ch == '\0') {
               throw new NumberFormatException("illegal syntax");
            }
         }

         // "NaN" or "Infinity"
         if (ch >= 'I') {
            // Digits and '.' sort below 'I', so this branch means a letter led the number;
            // anything other than an exact NaN or Infinity followed only by whitespace falls to
            // the throw below.
            if (str.charAt(index) == 'N') {
               int last = index + 2;
               // last < length keeps all three chars in range; a sign is allowed but ignored, so
               // "-NaN" also yields nanValue.
               if (last < length && str.charAt(index + 1) == 'a' && str.charAt(last) == 'N') {
                  index += 3;
                  if (skipWhitespace(str, index, length) == length) {
                     return this.nanValue();
                  }
               }
            } else {
               int last = index + 7;
               // Infinity spans eight chars, index through index + 7.
               if (last < length && str.charAt(index) == 'I' && str.charAt(index + 1) == 'n' && str.charAt(index + 2) == 'f' && str.charAt(index + 3) == 'i' && str.charAt(index + 4) == 'n' && str.charAt(index + 5) == 'i' && str.charAt(index + 6) == 't' && str.charAt(last) == 'y') {
                  index += 8;
                  if (skipWhitespace(str, index, length) == length) {
                     if (negative) {
                        return this.negativeInfinityValue();
                     }

                     return this.positiveInfinityValue();
                  }
               }
            }

            throw new NumberFormatException("illegal syntax");
         }

         int hasLeadingZero;
         if (ch == '0') {
            hasLeadingZero = 1;
         } else {
            hasLeadingZero = 0;
         }

         // When no x follows, the leading zero is consumed here, so "0" parses with digitCount 0;
         // the hasLeadingZero test later keeps that from being rejected.
         if (hasLeadingZero != 0) {
            int afterZero = index + 1;
            char next = BaseNumberParser.charAtOrZero(str, afterZero, length);
            // hexadecimal literal
            if (next == 'x' || next == 'X') {
               index += 2;
               int position = index;
               long significand = 0L;
               char current = '\0';
               int pointIndex = -1;
               boolean illegal = false;

               // Each hex digit shifts four bits into significand; past 16 digits it overflows,
               // which the re-read further down handles.
               for(; position < length; ++position) {
                  current = str.charAt(position);
                  int digit = BaseNumberParser.hexDigitValue(current);
                  if (digit < 0) {
                     // A hexDigitValue of -4 is treated as the point: a second one marks the
                     // literal illegal, and chunked reading starts from the char after it.
                     if (digit == -4) {
                        illegal |= pointIndex >= 0;

                        // consume the following digits eight at a time
                        int chunkIndex;
                        // chunkIndex < length - 8 keeps chunkIndex + 8 inside the prefix; with
                        // length 14 and the point at 3, one chunk reads chars 4 to 11. A negative
                        // combined value stops chunking and the per-char loop takes the rest.
                        for(chunkIndex = position; chunkIndex < length - 8; chunkIndex += 8) {
                           long high = (long)str.charAt(chunkIndex + 1) << 48;
                           long first = (long)str.charAt(chunkIndex + 2) << 32 | high | (long)str.charAt(chunkIndex + 3) << 16 | str.charAt(chunkIndex + 4);
                           long second = (long)str.charAt(chunkIndex + 5) << 48 | (long)str.charAt(chunkIndex + 6) << 32 | (long)str.charAt(chunkIndex + 7) << 16 | str.charAt(chunkIndex + 8);
                           long value = HtmlTextUtils.parseDigitLong(first) << 16 | HtmlTextUtils.parseDigitLong(second);
                           if (value < 0L) {
                              break;
                           }

                           // Each accepted chunk adds 32 bits, eight hex digits of four bits each.
                           significand = (significand << 32) + value;
                        }

                        pointIndex = position;
                        // The for loop's ++position then lands on the first char not taken by a
                        // chunk.
                        position = chunkIndex;
                        continue;
                     }

                     // Any other non-digit ends the digit run; current keeps that char for the
                     // exponent test.
                     break;
                  }

                  significand = significand << 4 | digit;
               }

               int digitCount;
               int exponent;
               // digitCount excludes the point. For "0x1.8p1" the point is at 3 and digits end at
               // 5, so exponent is (3 - 5 + 1) * 4 = -4 for the one fraction digit, and digitCount
               // is 2.
               if (pointIndex < 0) {
                  digitCount = position - index;
                  pointIndex = position;
                  exponent = 0;
               } else {
                  digitCount = position - index - 1;
                  exponent = Math.min(pointIndex - position + 1, 1024) * 4;
               }

               int hasExponent;
               // OR with 0x20 folds 'P' to 'p' (112), so either case starts the binary exponent.
               if ((current | 0x20) == 112) {
                  hasExponent = 1;
               } else {
                  hasExponent = 0;
               }

               int expIndex;
               int expNumber;
               if (hasExponent != 0) {
                  expIndex = position + 1;
                  current = BaseNumberParser.charAtOrZero(str, expIndex, length);
                  int negativeExp;
                  if (current == '-') {
                     negativeExp = 1;
                  } else {
                     negativeExp = 0;
                  }

                  if (negativeExp != 0 || current == '+') {
                     expIndex = position + 2;
                     current = BaseNumberParser.charAtOrZero(str, expIndex, length);
                  }

                  // At least one decimal digit must follow p and its sign; the do loop still runs
                  // once on a bad char, but illegal then makes the literal fail.
                  illegal |= !HtmlTextUtils.isDigitChar(current);
                  expNumber = 0;

                  do {
                     // Digits stop accumulating once expNumber reaches 1024, which keeps it from
                     // overflowing: "p99999" stops at 9999.
                     if (expNumber < 1024) {
                        expNumber = expNumber * 10 + current - 48;
                     }

                     ++expIndex;
                     current = BaseNumberParser.charAtOrZero(str, expIndex, length);
                  } while(HtmlTextUtils.isDigitChar(current));

                  if (negativeExp != 0) {
                     expNumber = -expNumber;
                  }

                  exponent += expNumber;
               } else {
                  expIndex = position;
                  expNumber = 0;
               }

               // One d, D, f or F suffix is skipped before trailing whitespace; end short of
               // length means junk remains.
               int end = skipWhitespace(str, current == 'd' | current == 'D' | current == 'f' | current == 'F' ? expIndex + 1 : expIndex, length);
               // Unlike a decimal literal, a hex one needs both at least one digit and a p
               // exponent.
               if (illegal || end < length || digitCount == 0 || hasExponent == 0) {
                  throw new NumberFormatException("illegal syntax");
               }

               int skipped;
               boolean truncated;
               // More than 16 hex digits overflow the 64-bit significand, so digits are re-read
               // from index until the unsigned value reaches 10^18; the point is counted in
               // skipped, and end becomes the stop index.
               if (digitCount > 16) {
                  significand = 0L;
                  skipped = 0;

                  for(; index < position; ++index) {
                     int digit = BaseNumberParser.hexDigitValue(str.charAt(index));
                     if (digit >= 0) {
                        if (Long.compareUnsigned(significand, 1000000000000000000L) >= 0) {
                           break;
                        }

                        significand = significand << 4 | digit;
                     } else {
                        ++skipped;
                     }
                  }

                  end = index;
                  truncated = index < position;
               } else {
                  skipped = 0;
                  truncated = false;
               }

               // exponentOfTruncated turns the digit distance from the stop index to the point
               // into bits and adds the explicit exponent.
               return this.buildHex(str, length, negative, significand, exponent, truncated, (pointIndex - end + skipped) * 4 + expNumber);
            }

            index = afterZero;
         }

         int position = index;
         long significand = 0L;
         char current = '\0';
         boolean illegal = false;
         int pointIndex = -1;

         // Digits accumulate as significand * 10 + digit; beyond 19 digits this can wrap, which
         // the re-read further down handles.
         for(; position < length; ++position) {
            current = str.charAt(position);
            if (HtmlTextUtils.isDigitChar(current)) {
               significand = significand * 10L + current - 48L;
            } else {
               if (current != '.') {
                  break;
               }

               illegal |= pointIndex >= 0;
               pointIndex = position;
            }
         }

         int digitCount;
         int exponent;
         // For "1.25" the point is at 1 and digits end at 4, so exponent is -2, digitCount 3 and
         // significand 125; a lone "." gives digitCount 0.
         if (pointIndex < 0) {
            digitCount = position - index;
            pointIndex = position;
            exponent = 0;
         } else {
            exponent = pointIndex - position + 1;
            digitCount = position - index - 1;
         }

         int expNumber;
         int expIndex;
         // OR with 0x20 folds 'E' to 'e' (101), so either case starts the exponent.
         if ((current | 0x20) == 101) {
            expIndex = position + 1;
            current = BaseNumberParser.charAtOrZero(str, expIndex, length);
            int negativeExp;
            if (current == '-') {
               negativeExp = 1;
            } else {
               negativeExp = 0;
            }

            if (negativeExp != 0 || current == '+') {
               expIndex = position + 2;
               current = BaseNumberParser.charAtOrZero(str, expIndex, length);
            }

            illegal = !HtmlTextUtils.isDigitChar(current) | illegal;
            expNumber = 0;

            do {
               // Same 1024 cap as the hex exponent, for the same overflow reason.
               if (expNumber < 1024) {
                  expNumber = expNumber * 10 + current - 48;
               }

               ++expIndex;
               current = BaseNumberParser.charAtOrZero(str, expIndex, length);
            } while(HtmlTextUtils.isDigitChar(current));

            if (negativeExp != 0) {
               expNumber = -expNumber;
            }

            exponent += expNumber;
         } else {
            expIndex = position;
            expNumber = 0;
         }

         int end = skipWhitespace(str, current == 'D' | current == 'd' | current == 'f' | current == 'F' ? expIndex + 1 : expIndex, length);
         // digitCount 0 is accepted only when a leading zero was consumed, so "0" and "0.e5" pass
         // while "." and ".e5" do not.
         if (illegal || end < length || hasLeadingZero == 0 && digitCount == 0) {
            throw new NumberFormatException("illegal syntax");
         }

         boolean truncated;
         int exponentOfTruncated;
         // Above 19 digits the value may have wrapped, so digits are re-read until the unsigned
         // significand reaches 10^18. For the 20-digit "12345678901234567890" the loop stops at
         // index 19 with 1234567890123456789, so truncated is true and exponentOfTruncated is 20 -
         // 19 = 1.
         if (digitCount > 19) {
            significand = 0L;
            int skipped = 0;

            for(; index < position; ++index) {
               char digitChar = str.charAt(index);
               if (digitChar == '.') {
                  ++skipped;
               } else {
                  if (Long.compareUnsigned(significand, 1000000000000000000L) >= 0) {
                     break;
                  }

                  significand = significand * 10L + digitChar - 48L;
               }
            }

            truncated = index < position;
            exponentOfTruncated = pointIndex - index + skipped + expNumber;
         } else {
            truncated = false;
            exponentOfTruncated = 0;
         }

         return this.buildDecimal(str, length, negative, significand, exponent, truncated, exponentOfTruncated);
      }

      // Reached only for an out-of-range length; 0 is returned if the helper returns normally.
      CallbackDispatcher.throwIllegalArgument("offset < 0 or length > str.length");
      return 0L;
   }

   /**
    * Results for the NaN and Infinity words; the subclass decides their encoding.
    */
   public abstract long nanValue();

   public abstract long negativeInfinityValue();

   public abstract long positiveInfinityValue();
}
