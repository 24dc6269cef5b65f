/*
 * Static helpers used across the app: hash combining, converting durations to a single nanosecond
 * long and skipping bracketed text. Others check the main thread and match text with TextCursor in
 * fuzzy, wildcard or word-prefix form. The rest size bitmaps and choose a version code by install
 * day. The
 * methods are independent of one another; the only state they share is mainHandler, which is
 * created lazily once.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.common.math.LongMath;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public abstract class MiscUtils {
    public static volatile Handler mainHandler;
    /**
     * Lowercase hexadecimal digits, indexed by nibble value 0 to 15.
     */
    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    public static final char[] charBuffer = new char[64];

    /**
     * Returns hashed * 31 + hashCode, so the second argument is the running hash and the first is
     * added to it; combine(5, 1) is 36.
     */
    public static int combine(int hashCode, int hashed) {
        return hashed * 31 + hashCode;
    }

    /**
     * Folds the hash of o (0 for null) into the running hashCode: combineHash(1, null) is 1 * 31 +
     * 0 = 31.
     */
    public static int combineHash(int hashCode, Object o) {
        return combine(o == null ? 0 : o.hashCode(), hashCode);
    }

    /**
     * True only when each argument is positive or exactly Integer.MIN_VALUE; a zero in either
     * argument gives false.
     */
    public static boolean isPositiveOrMin(int second, int nanos) {
        return (second > 0 || second == Integer.MIN_VALUE) && (nanos > 0 || nanos == Integer.MIN_VALUE);
    }

    /**
     * Normalizes a seconds and nanos pair so that both share a sign and nanos stays under one
     * second, then returns the total in nanoseconds. For example, nanos 1,500,000,000 with seconds
     * 1 becomes 2 s plus 500,000,000 ns, which gives 2,500,000,000.
     */
    public static long normalizeDuration(int nanos, long seconds) {
        long nanos2 = nanos;
        // Whole seconds held in nanos move into seconds first. checkedAdd throws
        // ArithmeticException instead of wrapping when seconds overflows.
        if (nanos2 <= -1000000000 || nanos2 >= 1000000000) {
            long additionalSeconds = nanos2 / 1000000000;
            seconds = LongMath.checkedAdd(seconds, additionalSeconds);
            nanos = (int) (nanos2 % 1000000000);
        }
        long seconds2 = 0;
        // One second is borrowed or carried so the signs agree: seconds 2 with nanos -300,000,000
        // becomes seconds 1 with nanos 700,000,000.
        if (seconds > seconds2 && nanos < 0) {
            nanos = nanos + 1000000000;
            seconds--;
        }
        if (seconds < seconds2 && nanos > 0) {
            nanos = nanos - 1000000000;
            seconds++;
        }
        // A value outside ±315,576,000,000 seconds, or with nanos of a full second or more, or
        // with opposite signs, is rejected. parseDuration turns this exception into a
        // ParseException.
        if (seconds < -315576000000L || seconds > 315576000000L || nanos <= -1000000000 || nanos >= 1000000000 || (seconds < seconds2 || nanos < 0) && (seconds > seconds2 || nanos > 0)) {
            throw new IllegalArgumentException("Duration is not valid. See proto definition for valid values. Seconds (" + seconds + ") must be in range [-315,576,000,000, +315,576,000,000]. Nanos (" + nanos + ") must be in range [-999,999,999, +999,999,999]. Nanos must have the same sign as seconds");
        }
        // TimeUnit.toNanos clamps at Long.MIN_VALUE or Long.MAX_VALUE, which this range can reach,
        // because it exceeds what a long holds in nanoseconds.
        long secondsAsNanos = TimeUnit.SECONDS.toNanos(seconds);
        long total = secondsAsNanos + nanos;
        // saturates at Long.MIN_VALUE / Long.MAX_VALUE on overflow
        if ((nanos ^ secondsAsNanos) < 0L | (secondsAsNanos ^ total) >= 0L) {
            return total;
        }
        // (total >>> 63) ^ 1 is 0 for a sum that wrapped to negative, which gives Long.MAX_VALUE.
        // It is 1 for a sum that wrapped to non-negative, and Long.MAX_VALUE + 1 wraps to
        // Long.MIN_VALUE.
        return ((total >>> 63) ^ 1L) + Long.MAX_VALUE;
    }

    /**
     * Parses text of the form [-]seconds[.fraction]s into nanoseconds through normalizeDuration;
     * "-1.5s" gives -1,500,000,000.
     */
    public static long parseDuration(String value) throws ParseException {
        if (value.isEmpty() || value.charAt(value.length() - 1) != 's') {
            throw new ParseException("Invalid duration string: " + value, 0);
        }
        boolean negative = false;
        // A leading '-' is removed and remembered, so the remaining seconds text must be
        // non-negative. A second sign, as in "--1s", parses to a negative number and is rejected
        // below.
        if (value.charAt(0) == '-') {
            value = value.substring(1);
            negative = true;
        }
        String secondValue = TextHelper.trimSuffix(1, 0, value);
        String nanoValue = "";
        // 46 is the character code of '.', which separates whole seconds from the fraction.
        int pointPosition = secondValue.indexOf(46);
        if (pointPosition != -1) {
            nanoValue = secondValue.substring(pointPosition + 1);
            secondValue = secondValue.substring(0, pointPosition);
        }
        // Long.parseLong throws NumberFormatException, not ParseException, when the seconds part
        // is not a number.
        long seconds = Long.parseLong(secondValue);
        int nanos = 0;
        if (!nanoValue.isEmpty()) {
            // The fraction is read as exactly nine digits: "5" becomes 500,000,000, and any digits
            // after the ninth are never examined.
            for (int i = 0; i < 9; i++) {
                nanos *= 10;
                if (i < nanoValue.length()) {
                    if (nanoValue.charAt(i) < '0' || nanoValue.charAt(i) > '9') {
                        throw new ParseException("Invalid nanoseconds.", 0);
                    }
                    nanos += nanoValue.charAt(i) - '0';
                }
            }
        }
        if (seconds < 0) {
            throw new ParseException("Invalid duration string: " + value, 0);
        }
        if (negative) {
            seconds = -seconds;
            nanos = -nanos;
        }
        try {
            return normalizeDuration(nanos, seconds);
        } catch (IllegalArgumentException e) {
            throw new ParseException("Duration value is out of range.", 0);
        }
    }

    /**
     * После () или [] обрабатывает
     */
    public static int advanceToken(String source, int pos, char openBracket, char closeBracket) {
        Assert.check(true);
        // When pos holds openBracket, or a space followed by it, the method skips that group and
        // returns the index just past the first closeBracket after it. Brackets are not nested,
        // and if no closeBracket follows, the result is source.length(). Otherwise pos comes back
        // unchanged. pos must not exceed source.length(). Example: "a (b)c" at pos 1 with '(' and
        // ')' gives 5.
        if (pos != source.length() && ((source.length() > pos + 1 && source.charAt(pos) == ' ' && source.charAt(pos + 1) == openBracket) || source.charAt(pos) == openBracket)) {
            for (int i = pos + 1; i < source.length(); i++) {
                if (source.charAt(i) == closeBracket) {
                    return i + 1;
                }
            }
            return source.length();
        }
        return pos;
    }

    /**
     * Compares the current thread's Looper with the main one. On any other thread, the message is
     * passed to CallbackDispatcher.throwIllegalArgument.
     */
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            CallbackDispatcher.throwIllegalArgument("You must call this method on the main thread");
        }
    }

    /**
     * @return {@code true} if the objects are both non-null and equal, or if they are both null. Otherwise, false.
     */
    public static boolean equalsNullSafe(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /**
     * Every element must be a Map. The first element that is not, including null, raises a
     * ClassCastException that names its index; an empty list passes.
     */
    public static void checkListOfObjects(List handlers) {
        for (int i = 0; i < handlers.size(); i++) {
            Object obj = handlers.get(i);
            if (!(obj instanceof Map)) {
                throw new ClassCastException(String.format(Locale.US, "value %s for idx %d in %s is not object", obj, i, handlers));
            }
        }
    }

    /**
     * Copies the non-null elements, in iteration order, into a new list presized to the whole
     * collection.
     */
    public static ArrayList nonNullList(Collection collection) {
        ArrayList list = new ArrayList(collection.size());
        for (Object obj : collection) {
            if (obj != null) {
                list.add(obj);
            }
        }
        return list;
    }

    /**
     * Compares text with query, tolerating about one mismatched, missing or extra character per three query letters.
     */
    public static boolean fuzzyMatches(TextCursor text, TextCursor query) {
        // One error is allowed for every full three query positions that nextIndex visits: 7
        // positions allow 2 errors, while 1 or 2 allow none, so short queries must match exactly.
        String queryText = (String) query.text;
        int index = query.nextIndex(0, queryText);
        int letterCount = 0;
        for (; index < queryText.length(); index++, index = query.nextIndex(index, queryText)) {
            letterCount++;
        }
        int allowedErrors = letterCount / 3;
        char textChar = text.next();
        char queryChar = query.next();
        // A zero character marks the end of a cursor. Each mismatch spends one error, and a
        // mismatch with no errors left fails at once.
        while (textChar != '\0') {
            if (textChar == queryChar) {
                textChar = text.next();
                queryChar = query.next();
                continue;
            }
            if (allowedErrors == 0) {
                return false;
            }
            allowedErrors--;
            // Once the query is used up, each further text character costs one error.
            if (queryChar == '\0') {
                textChar = text.next();
                continue;
            }
            // The characters after the current ones decide the case. A next text character equal
            // to the current query character means the text has an extra character. A next query
            // character equal to the current text character means the query has one. Otherwise
            // both cursors advance as a substitution.
            char nextTextChar = new TextCursor(text).next();
            char nextQueryChar = new TextCursor(query).next();
            if (nextTextChar == queryChar) {
                textChar = text.next();
                continue;
            }
            if (nextQueryChar == textChar) {
                queryChar = query.next();
                continue;
            }
            textChar = text.next();
            queryChar = query.next();
        }
        // The text is used up, and each query character still left costs one error. With one error
        // left and one query character remaining the result is true; with no errors left it is
        // false.
        do {
            if (queryChar == '\0') {
                Assert.check(allowedErrors >= 0);
                return true;
            }
            queryChar = query.next();
        } while (--allowedErrors >= 0);
        return false;
    }

    /**
     * Matches text from textPos against pattern from patternPos; '?' stands for one character, '*' for any run.
     */
    public static boolean matchesWildcard(int textPos, int patternPos, String text, String pattern) {
        Assert.check(pattern.length() > patternPos);
        while (true) {
            step:
            {
                if (pattern.length() > patternPos) {
                    if (pattern.charAt(patternPos) == '?') {
                        if (textPos == text.length()) {
                            return false;
                        }
                        textPos++;
                        break step;
                    }
                    // A '*' at the end of the pattern matches whatever text remains. Otherwise the
                    // rest of the pattern is tried from every text position, including the end of
                    // the text, so the star may cover zero or more characters.
                    if (pattern.charAt(patternPos) == '*') {
                        int nextPatternPos = patternPos + 1;
                        if (pattern.length() == nextPatternPos) {
                            return true;
                        }
                        for (; textPos < text.length(); textPos++) {
                            if (matchesWildcard(textPos, nextPatternPos, text, pattern)) {
                                return true;
                            }
                        }
                        return matchesWildcard(textPos, nextPatternPos, text, pattern);
                    }
                }
                // Literals are compared one cursor character at a time. If they differ but the
                // text cursor reports an expandable character, the comparison is repeated with
                // expansion on and the text advances by however far that cursor moved. The pattern
                // always advances by one.
                TextCursor textCursor = new TextCursor(text, textPos, false);
                if (textCursor.next() != new TextCursor(pattern, patternPos, false).next()) {
                    if (!textCursor.hasExpandable) {
                        return false;
                    }
                    TextCursor expandedCursor = new TextCursor(text, textPos, true);
                    if (expandedCursor.next() != new TextCursor(pattern, patternPos, false).next()) {
                        return false;
                    }
                    textPos = expandedCursor.pos;
                } else {
                    textPos = textCursor.pos;
                }
                // Past the end of the pattern, both cursors are still read and must agree, so the
                // text has to be at its end too: "c?t" matches "cat".
                if (patternPos == pattern.length()) {
                    return true;
                }
            }
            patternPos++;
        }
    }

    /**
     * Works in two modes. With a collator and a charset, str is split at runs of space, '|', '-',
     * ',', '.' or non-breaking space, and each word is encoded. It matches when some word has the
     * whole encoded query as a collator prefix, or when both sides have several words and each
     * query word prefixes some word of str. Any exception gives false. Without a collator or
     * charset, matchesWords is used, with one retry on the expanded text.
     */
    public static boolean wordsMatch(String str, String str2, BinaryCollator collator, String charsetName) {
        byte[][] fullWords;
        byte[] queryAsBytes;
        if (collator != null && charsetName != null) {
            try {
                String[] fullWordsAsString = str.split("[ |\\-|,|\\.|\u00a0]++");
                fullWords = new byte[fullWordsAsString.length][];
                for (int i = 0; i < fullWordsAsString.length; i++) {
                    fullWords[i] = fullWordsAsString[i].getBytes(charsetName);
                }
                queryAsBytes = str2.getBytes(charsetName);
                boolean prefixFound = false;
                for (int i2 = 0; i2 < fullWordsAsString.length; i2++) {
                    if (collator.hasPrefix(fullWords[i2], queryAsBytes)) {
                        prefixFound = true;
                    }
                }
                // Example: for text "new york" and query "york new", if no word starts with the
                // whole query, each query word is checked on its own, and both succeed.
                if (!prefixFound && fullWordsAsString.length > 1) {
                    String[] queryWordsStr = str2.split("[ |\\-|,|\\.|\u00a0]++");
                    if (queryWordsStr.length > 1) {
                        byte[][] queryWords = new byte[queryWordsStr.length][];
                        for (int i3 = 0; i3 < queryWordsStr.length; i3++) {
                            queryWords[i3] = queryWordsStr[i3].getBytes(charsetName);
                        }
                        for (byte[] queryWord : queryWords) {
                            boolean queryWordFound = false;
                            int i4 = 0;
                            while (true) {
                                if (i4 >= fullWordsAsString.length) {
                                    break;
                                } else if (collator.hasPrefix(fullWords[i4], queryWord)) {
                                    queryWordFound = true;
                                    break;
                                } else {
                                    i4++;
                                }
                            }
                            prefixFound = queryWordFound;
                            if (!queryWordFound) {
                                return queryWordFound;
                            }
                        }
                    }
                }
                return prefixFound;
            } catch (Exception e) {
                return false;
            }
        } else {
            TextCursor query = new TextCursor(str2, false);
            TextCursor testText = new TextCursor(str, false);
            if (matchesWords(testText, query)) {
                return true;
            } else {
                // The retry runs only when the text had expandable characters and the query had
                // none. The query cursor is rewound by resetting pos and hasExpandable.
                if (!query.hasExpandable && testText.hasExpandable) {
                    TextCursor expandedText = new TextCursor(str, true);
                    query.pos = 0;
                    query.hasExpandable = false;
                    return matchesWords(expandedText, query);
                }
                return false;
            }
        }
    }

    /**
     * True when the query matches the start of some word of the text. An empty query always
     * matches. After a mismatch, text is skipped until one of the five separators (space, hyphen,
     * comma, period, non-breaking space), and then the query restarts. "big cat" with "ca" is
     * true, while "scat" with "ca" is false.
     */
    public static boolean matchesWords(TextCursor text, TextCursor query) {
        boolean z;
        char textChar = text.next();
        char queryChar = query.next();
        if (queryChar == 0) {
            return true;
        }
        char[] spaceChars = {' ', '-', ',', '.', 160};
        boolean searchingForNextWord = false;
        while (textChar != 0) {
            if (searchingForNextWord) {
                for (int i = 0; i < 5; i++) {
                    if (spaceChars[i] == textChar) {
                        searchingForNextWord = false;
                    }
                }
                textChar = text.next();
            } else if (textChar == queryChar) {
                textChar = text.next();
                queryChar = query.next();
            } else if (queryChar == 0) {
                return true;
            } else {
                query.pos = 0;
                query.hasExpandable = false;
                queryChar = query.next();
                searchingForNextWord = true;
            }
        }
        if (queryChar == 0) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    /**
     * A null config is counted as ARGB_8888, and configs not listed also give 4 bytes.
     */
    public static int bytesPerPixel(Bitmap.Config config) {
        switch (config == null ? Bitmap.Config.ARGB_8888 : config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            default:
                return 4;
            case RGBA_F16:
                return 8;
        }
    }

    /**
     * Returns a day number. When EncryptedIdStore.instance is set, it is the INSTALL_DAY value
     * from the trial preferences, or 0 if that is missing. Otherwise it is the package's
     * firstInstallTime divided by 86,400,000 ms per day, or 0 if the package cannot be found.
     */
    public static int getInstallDay(Context context) {
        if (EncryptedIdStore.instance != null) {
            int fromPrefs = WotdDataFetcher.getPrefs(context).getInt("INSTALL_DAY", 0);
            return fromPrefs;
        }
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return (int) (packageInfo.firstInstallTime / 86400000);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Takes either a plain integer, or a '-'-separated list of days_version pairs together with a
     * def_version pair. The first listed pair whose day is at or before the install day wins, so
     * the order of the pairs matters. If none qualifies, def is used, and with neither the result
     * is 0. For "19000_5-18000_4-def_3", install day 18500 gives 4 and install day 17000 gives 3.
     */
    public static int parseVersionCode(Context context, String http_product_release) {
        int versionCode;
        boolean foundDefaultBreakpoint = false;
        int breakpointDateDays = getInstallDay(context);
        if (http_product_release.contains("def")) {
            int versionCode2 = 0;
            String[] split3 = http_product_release.split("-");
            int length2 = split3.length;
            int i3 = 0;
            while (true) {
                if (i3 >= length2) {
                    versionCode = versionCode2;
                    break;
                }
                String[] versionDatePair = split3[i3].trim().split("_");
                String strDays = versionDatePair[0].trim();
                if (!"def".equals(strDays)) {
                    int breakpointDateDays2 = Integer.valueOf(strDays).intValue();
                    if (breakpointDateDays >= breakpointDateDays2) {
                        versionCode2 = Integer.valueOf(versionDatePair[1].trim()).intValue();
                        Date d = new Date(breakpointDateDays2 * 86400000L);
                        new SimpleDateFormat("dd-MM-yyyy").format(d);
                        foundDefaultBreakpoint = true;
                        versionCode = versionCode2;
                        break;
                    }
                }
                i3++;
            }
            if (!foundDefaultBreakpoint) {
                for (String spDefaultVersion : split3) {
                    String[] defaultVersionDatePair = spDefaultVersion.trim().split("_");
                    if ("def".equals(defaultVersionDatePair[0].trim())) {
                        return Integer.valueOf(defaultVersionDatePair[1].trim()).intValue();
                    }
                }
            }
        } else {
            versionCode = Integer.valueOf(http_product_release).intValue();
        }
        return versionCode;
    }

    /**
     * The volatile field makes the handler created under the lock visible to threads that skip the
     * lock. The second null check stops two threads that both saw null from each creating a
     * handler.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (MiscUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * A recycled bitmap is rejected first. The size then comes from getAllocationByteCount, or, if
     * that throws NullPointerException, from height times row bytes.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap.isRecycled()) {
            throw new IllegalStateException("Cannot obtain size for recycled Bitmap: " + bitmap + "[" + bitmap.getWidth() + "x" + bitmap.getHeight() + "] " + bitmap.getConfig());
        }
        try {
            int byteCount = bitmap.getAllocationByteCount();
            return byteCount;
        } catch (NullPointerException bitmapNullPointer) {
            int byteCount2 = bitmap.getHeight() * bitmap.getRowBytes();
            return byteCount2;
        }
    }
}
