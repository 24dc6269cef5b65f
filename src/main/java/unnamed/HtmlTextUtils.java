/*
 * Static helpers for styled text, app titles, promo strings and digit parsing. In
 * toSymbolSpannable, stripFormattingTags yields the visible text. parseNextTagType then repeatedly
 * trims a tagged copy so the next b, i, sub or sup tag sits at its start, and the plain runs
 * between tags become style spans. A second pass gives the symbol typeface to each character
 * listed in symbolCodePoints. The promo helpers read feature flags gated by Notificator.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.fenlerel.msdict.notifications.Notificator;
import com.fenlerel.msdict.viewer.text.MSDictFontStyle;

public abstract class HtmlTextUtils {
  public static final int NO_TAG = 0;

  /**
   * Code points that toSymbolSpannable draws with the symbol typeface; entries above 65535 are
   * stored in text as surrogate pairs, so their span covers two chars.
   */
  public static final int symbolCodePoints[] = {124, 384, 387, 390, 397, 398, 411, 447, 449, 483, 487, 491, 501, 503, 541, 549, 563, 592, 593, 594, 595, 596, 601, 603, 609, 611, 616, 618, 619, 626, 643, 650, 652, 654, 658, 660, 699, 702, 703, 711, 712, 716, 727, 768, 769, 770, 771, 772, 773, 774, 775, 776, 777, 778, 779, 780, 781, 782, 783, 784, 785, 786, 787, 788, 803, 807, 808, 809, 812, 813, 814, 815, 816, 817, 818, 821, 823, 824, 856, 861, 862, 988, 989, 990, 1123, 1193, 1456, 1474, 1488, 1489, 1490, 1491, 1492, 1493, 1494, 1495, 1496, 1497, 1498, 1499, 1500, 1501, 1502, 1503, 1504, 1505, 1506, 1507, 1508, 1509, 1510, 1511, 1512, 1513, 1514, 5803, 5817, 7695, 7703, 7717, 7723, 7731, 7735, 7751, 7779, 7789, 7791, 8190, 8208, 8227, 8248, 8257, 8258, 8267, 8304, 8309, 8310, 8315, 8325, 8326, 8327, 8328, 8329, 8352, 8463, 8478, 8501, 8579, 8704, 8729, 8771, 8866, 8872, 8873, 8898, 8899, 8900, 8910, 8942, 9169, 9170, 9171, 9172, 9173, 9416, 9642, 9656, 9658, 9659, 9696, 9697, 9737, 9746, 9755, 9800, 9801, 9802, 9803, 9804, 9805, 9806, 9807, 9808, 9809, 9810, 9811, 9830, 9838, 10003, 10016, 10025, 10066, 10154, 10162, 11295, 11296, 11297, 119051, 119056, 119057, 119070, 119073, 119074, 119082, 119083, 119093, 119186, 119203, 119204};

  /**
   * Returns the flag string unparsed: the bulk key when Notificator reports the bulk promo for
   * today's day number, otherwise the persona key.
   */
  public static String getDiscountNotificationText(Context context) {
    int today = AppHelper.currentDayNumber();
    boolean isBulk = Notificator.shouldShowBulkPromo(context, today);
    String discount;
    if (isBulk) {
      discount = FeatureFlags.getString2("bulk_notification_discount");
    } else {
      discount = FeatureFlags.getString2("persona_notification_discount");
    }

    return discount;
  }

  /**
   * Takes the package name with every occurrence of the intro resource text removed and shortens
   * one publisher prefix. It then prefixes the full share text, adds the trailer text unless the
   * name starts with the second prefix, and appends suffix.
   */
  public static String buildAppTitle(Context context, String suffix) {
    String packageName = context.getPackageName();
    String resourceText = context.getString(R.string.share_text_intro);
    packageName = packageName.replace(resourceText, "");
    resourceText = context.getString(R.string.share_text_full);
    String trailingText = context.getString(R.string.share_text_trailer);
    String publisherPrefix = "northwindpublishing";
    boolean matches = packageName.startsWith(publisherPrefix);
    if (matches) {
      packageName = packageName.replace(publisherPrefix, "nwp");
    }

    String otherPublisher = "contosopress";
    matches = packageName.startsWith(otherPublisher);
    if (matches) {
      packageName = StringFormatter.concat(resourceText, packageName);
    } else {
      packageName = StringFormatter.concat3(resourceText, packageName, trailingText);
    }

    return StringFormatter.concat(packageName, suffix);
  }

  /**
   * Finds the next formatting tag, drops everything before it and returns its type
   * (2..9), or 1 when there is none.
   */
  public static int parseNextTagType(StringBuffer buffer) {
    String closeSup = "</sup>";
    String closeSub = "</sub>";
    String closeItalic = "</i>";
    String closeBold = "</b>";
    String openSup = "<sup>";
    String openSub = "<sub>";
    String openItalic = "<i>";
    String openBold = "<b>";
    // Each '<' is tested in turn; one that starts none of the eight tags is passed over and stays
    // in the buffer.
    int tagStart = buffer.indexOf("<");
    int tagType = 1;

    for (; tagStart != -1; tagStart++, tagStart = buffer.indexOf("<", tagStart)) {
      // A '<' with fewer than three characters from its start cannot begin a tag, and any later
      // '<' has even fewer, so the scan ends with 1.
      if (buffer.length() < tagStart + 3) {
        break;
      }

      matchTag: {
        if (buffer.substring(tagStart, tagStart + 3).equalsIgnoreCase(openBold)) {
          tagType = 2;
          break matchTag;
        }

        if (buffer.substring(tagStart, tagStart + 3).equalsIgnoreCase(openItalic)) {
          tagType = 4;
          break matchTag;
        }

        if (buffer.length() >= tagStart + 5) {
          if (buffer.substring(tagStart, tagStart + 5).equalsIgnoreCase(openSub)) {
            tagType = 6;
            break matchTag;
          }

          if (buffer.substring(tagStart, tagStart + 5).equalsIgnoreCase(openSup)) {
            tagType = 8;
            break matchTag;
          }
        }

        if (buffer.length() >= tagStart + 4) {
          if (buffer.substring(tagStart, tagStart + 4).equalsIgnoreCase(closeBold)) {
            tagType = 3;
            break matchTag;
          }

          if (buffer.substring(tagStart, tagStart + 4).equalsIgnoreCase(closeItalic)) {
            tagType = 5;
            break matchTag;
          }
        }

        if (buffer.length() >= tagStart + 6) {
          if (buffer.substring(tagStart, tagStart + 6).equalsIgnoreCase(closeSub)) {
            tagType = 7;
            break matchTag;
          }

          if (buffer.substring(tagStart, tagStart + 6).equalsIgnoreCase(closeSup)) {
            tagType = 9;
          }
        }
      }

      if (tagType != 1) {
        // Removing the prefix leaves the tag at index 0, where toSymbolSpannable deletes it by
        // length; the amount removed is what it counts as plain text.
        buffer.delete(0, tagStart);
        return tagType;
      }
    }

    return tagType;
  }

  /**
   * Returns "" unless Notificator says a promo is due; an exception while building the text is
   * logged and also yields "". Example: a flag value of 30 gives "GET 30% off!".
   */
  public static String getDiscountBanner(FragmentActivity ctx) {
    String discountBannerText = "";

    boolean isDiscountAvailable = Notificator.isPromoDue(ctx);
    if (isDiscountAvailable) {
      try {
        discountBannerText = "GET " + getDiscountNotificationText(ctx) + "% off" + "!";
      } catch (Exception e) {
        Log.e("q92", "Cannot parse discount.");
      }
    }

    return discountBannerText;
  }

  /**
   * Char subtraction wraps as unsigned, so one comparison covers '0' to '9': ' ' (32) becomes
   * 65520, while '7' becomes 7.
   */
  public static boolean isDigitChar(char c) {
    return (char)(c - 48) <= 9;
  }

  /**
   * Returns the tag-free text with bold, italic, subscript and superscript spans over tagged runs
   * and, when symbolFont is non-null, that typeface on each listed symbol.
   */
  public static SpannableString toSymbolSpannable(String string, Typeface symbolFont) {
    SpannableString spannable;
    if (string.contains("</")) {
      StringBuffer remaining = new StringBuffer(string);
      // Spans index into this stripped text while the walk below runs over the tagged copy;
      // offsets stay in step because only characters dropped by parseNextTagType are counted.
      String plainText = stripFormattingTags(string);
      spannable = new SpannableString(plainText);
      int previousLength = remaining.length();
      int boldDepth = 0;
      int italicDepth = 0;
      int subscriptDepth = 0;
      int superscriptDepth = 0;
      int spanStart = 0;
      int tagType = parseNextTagType(remaining);

      while(tagType != 1) {
        // Plain characters since the last tag equal what parseNextTagType just dropped. Example
        // "a<b>bc</b>d": first 11 - 10 gives [0,1) unstyled; after "<b>" is deleted, 7 - 5 gives
        // [1,3), bold over "bc" in "abcd".
        int spanEnd = previousLength - remaining.length() + spanStart;
        if (spanEnd > spanStart) {
          if (boldDepth > 0) {
            StyleSpan boldSpan = new StyleSpan(1);
            spannable.setSpan(boldSpan, spanStart, spanEnd, 0);
          }

          if (italicDepth > 0) {
            byte italicStyle = 2;
            StyleSpan italicSpan = new StyleSpan(italicStyle);
            spannable.setSpan(italicSpan, spanStart, spanEnd, 0);
          }

          // One span per open level, so nested sub or sup tags stack their baseline shifts.
          for(int i = 0; i < subscriptDepth; ++i) {
            SubscriptSpan subscriptSpan = new SubscriptSpan();
            spannable.setSpan(subscriptSpan, spanStart, spanEnd, 0);
          }

          for(int i = 0; i < superscriptDepth; ++i) {
            SuperscriptSpan superscriptSpan = new SuperscriptSpan();
            spannable.setSpan(superscriptSpan, spanStart, spanEnd, 0);
          }
        }

        // Each case moves one depth counter and deletes the tag, now at index 0, by its own
        // length: 3 or 4 for b and i, 5 or 6 for sub and sup.
        switch(StringFormatter.ordinalOf(tagType)) {
        case 1:
          ++boldDepth;
          remaining.delete(0, 3);
          break;
        case 2:
          --boldDepth;
          remaining.delete(0, 4);
          break;
        case 3:
          ++italicDepth;
          remaining.delete(0, 3);
          break;
        case 4:
          --italicDepth;
          remaining.delete(0, 4);
          break;
        case 5:
          ++subscriptDepth;
          remaining.delete(0, 5);
          break;
        case 6:
          --subscriptDepth;
          remaining.delete(0, 6);
          break;
        case 7:
          ++superscriptDepth;
          remaining.delete(0, 5);
          break;
        case 8:
          --superscriptDepth;
          remaining.delete(0, 6);
          break;
        default:
          break;
        }

        previousLength = remaining.length();
        tagType = parseNextTagType(remaining);
        spanStart = spanEnd;
      }
    } else {
      spannable = new SpannableString(string);
    }

    if (symbolFont != null) {
      int searchStart = 0;

      int symbolIndex;
      while(true) {
        int length = spannable.length();
        int count = length - searchStart;
        int[] codePoints = symbolCodePoints;
        // The result is the index of the next char from searchStart that matches symbolCodePoints;
        // -1 means none and ends the loop.
        symbolIndex = TextSearch.indexOfFirstMatch(spannable, searchStart, count, codePoints);
        int notFound = -1;
        if (symbolIndex != notFound) {
          char symbolChar = spannable.charAt(symbolIndex);
          char surrogateStart = '\ud800';
          // A char in the surrogate range belongs to a pair encoding a code point above 65535, so
          // the span must cover both chars.
          int symbolLength = (symbolChar < surrogateStart || symbolChar > '\udfff') ? 1 : 2;
          String fontName = "MSAndrSymb";
          MSDictFontStyle fontStyle = new MSDictFontStyle(fontName);
          fontStyle.typeface = symbolFont;
          int symbolEnd = symbolIndex + symbolLength;
          spannable.setSpan(fontStyle, symbolIndex, symbolEnd, 0);
          searchStart = symbolEnd;
        }

        int newLength = spannable.length();
        if (searchStart < newLength) {
          if (symbolIndex >= 0) {
            continue;
          }
        }

        break;
      }
    }

    return spannable;
  }

  public static boolean isMainThread() {
    return Thread.currentThread() == Looper.getMainLooper().getThread();
  }

  /**
   * Removes the eight b, i, sub and sup tags in any letter case and keeps every other character,
   * including a '<' that starts no such tag.
   */
  public static String stripFormattingTags(String string) {
    if (string != null && string.contains("</")) {
      StringBuilder builder = new StringBuilder(string);

      // A deletion leaves tagStart in place, so back-to-back tags such as "<b><i>" are both
      // removed; a non-tag '<' advances it by one instead.
      for (int tagStart = builder.indexOf("<"); tagStart != -1; tagStart = builder.indexOf("<", tagStart)) {
        int tagLength = 3;
        matchTag: {
          if (builder.length() >= tagStart + 3) {
            int tagEnd = tagStart + 3;
            if (builder.substring(tagStart, tagEnd).equalsIgnoreCase("<b>")
                || builder.substring(tagStart, tagEnd).equalsIgnoreCase("<i>")) {
              break matchTag;
            }
          }

          tagLength = 4;
          if (builder.length() >= tagStart + 4) {
            int tagEnd = tagStart + 4;
            if (builder.substring(tagStart, tagEnd).equalsIgnoreCase("</b>")
                || builder.substring(tagStart, tagEnd).equalsIgnoreCase("</i>")) {
              break matchTag;
            }
          }

          tagLength = 5;
          if (builder.length() >= tagStart + 5) {
            int tagEnd = tagStart + 5;
            if (builder.substring(tagStart, tagEnd).equalsIgnoreCase("<sub>")
                || builder.substring(tagStart, tagEnd).equalsIgnoreCase("<sup>")) {
              break matchTag;
            }
          }

          tagLength = 6;
          if (builder.length() >= tagStart + 6) {
            int tagEnd = tagStart + 6;
            if (!builder.substring(tagStart, tagEnd).equalsIgnoreCase("</sub>")
                && !builder.substring(tagStart, tagEnd).equalsIgnoreCase("</sup>")) {
              tagLength = -1;
            }
          } else {
            tagLength = -1;
          }
        }

        if (tagLength != -1) {
          builder.delete(tagStart, tagStart + tagLength);
        } else {
          ++tagStart;
        }
      }

      return builder.toString();
    }

    // Null gives a new empty string; text without "</" comes back as is, even if it holds opening
    // tags.
    return string == null ? new String("") : string;
  }

  /**
   * Reads eight UTF-16 decimal digits starting at pos with packed arithmetic;
   * returns -1 if any of them is not a digit.
   */
  public static int parseDigitPair(CharSequence s, int pos) {
    // Puts four chars into the four 16-bit lanes of a long, first char lowest; at least eight
    // chars must remain from pos.
    long chunk = s.charAt(pos) | (long) s.charAt(pos + 1) << 16 | (long) s.charAt(pos + 2) << 32 | (long) s.charAt(pos + 3) << 48;
    long chunk2 = s.charAt(pos + 4) | (long) s.charAt(pos + 5) << 16 | (long) s.charAt(pos + 6) << 32 | (long) s.charAt(pos + 7) << 48;
    long digits = chunk - 13511005043687472L;
    long digits2 = chunk2 - 13511005043687472L;

    // One test covers all eight lanes: any bit outside a lane's low seven in the combined terms
    // makes the result -1.
    if (((chunk2 + 19703549022044230L | digits2 | (chunk + 19703549022044230L | digits)) & ~0x7f007f007f007fL) != 0L) {
      return -1;
    }

    // The multiply folds each four-lane half into one four-digit number in the top lane. Example:
    // "12345678" gives 1234 * 10000 + 5678 = 12345678.
    return (int) (digits * 281475406208040961L >>> 48) * 10000 + (int) (digits2 * 281475406208040961L >>> 48);
  }

  /**
   * Decodes four digit characters packed as UTF-16 units in a long;
   * returns -1 if one of them is invalid.
   */
  public static long parseDigitLong(long val) {
    long chunk = val - 13511005043687472L;
    long h = val - -9207186978729525190L & 0x8000800080008000L;

    if (h != (val - -9196209287131529119L & 0x8000800080008000L & (0x7fff7fff7fff7fffL ^ chunk) + 15481359945891895L)) {
      return -1;
    }

    long f = (h >>> 15) * 65535L;
    chunk = ~f & chunk | chunk - (f & 0x27002700270027L);
    // These two folds gather the lanes into 16 bits, the first lane in the lowest four bits and
    // the last in the highest four; this holds only for lane values below 16.
    chunk = chunk | chunk >>> 12;
    return (chunk | chunk >>> 24) & 0xffffL;
  }

  /**
   * Reads s from pos up to end as a decimal number; a non-digit still runs through the arithmetic
   * but clears allDigits, so -1 comes back. An empty range gives 0; "4x7" gives -1.
   */
  public static int parseDigits(CharSequence s, int pos, int end) {
    int res = 0;
    boolean allDigits = true;
    for (; pos < end; ++pos) {
      char c = s.charAt(pos);
      allDigits = allDigits & isDigitChar(c);

      res = res * 10 + (c - '0');
    }

    return allDigits ? res : -1;
  }
}
