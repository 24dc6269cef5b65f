/*
 * Collects static helpers that map small integer codes to status, direction and popup names, turn
 * interstitial type names into codes, and wrap short arithmetic and string building. No method
 * keeps state, so any can be called in any order. Several throw NullPointerException for codes
 * outside their table.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.HashSet;

public abstract class CommonUtils
{
    /**
     * Codes 1 through 17 map to names in order; any other value reaches throw null, which raises
     * NullPointerException.
     */
    public static String statusCodeName(int i) {
        switch (i) {
            case 1: return "OK";
            case 2: return "CANCELLED";
            case 3: return "UNKNOWN";
            case 4: return "INVALID_ARGUMENT";
            case 5: return "DEADLINE_EXCEEDED";
            case 6: return "NOT_FOUND";
            case 7: return "ALREADY_EXISTS";
            case 8: return "PERMISSION_DENIED";
            case 9: return "RESOURCE_EXHAUSTED";
            case 10: return "FAILED_PRECONDITION";
            case 11: return "ABORTED";
            case 12: return "OUT_OF_RANGE";
            case 13: return "UNIMPLEMENTED";
            case 14: return "INTERNAL";
            case 15: return "UNAVAILABLE";
            case 16: return "DATA_LOSS";
            case 17: return "UNAUTHENTICATED";
            default: throw null;
        }
    }

    public static String directionName(final int direction) {
        // Anything other than 1 or 2 yields the four-character text "null", not a null reference.
        if (direction == 1) return "INBOUND"; else if (direction == 2) return "OUTBOUND"; else return "null";
    }

    /**
     * Returns 1 to 4 for the four recognised names. A null name goes to
     * Log2.throwNullPointerException and an unknown one to
     * CallbackDispatcher.throwIllegalArgument; the final return of 0 is reached only if that
     * helper returns.
     */
    public static int interstitialTypeOf(@Nullable final String name) {
        if (name != null) {
            switch (name) {
                case "admob": return 1;
                case "facebook": return 2;
                case "admost": return 3;
                case "none": return 4;
            }
            CallbackDispatcher.throwIllegalArgument("No enum constant com.fenlerel.libs.msbase.ads.SmartInterstitial.InterstitialType." + name);
        } else Log2.throwNullPointerException("Name is null");
        return 0;
    }

    public static boolean isCompleted(final int status) {
        // Codes 1 to 3 count as not completed and 4 or 5 as completed; every other code throws
        // NullPointerException.
        if (status == 1 || status == 2 || status == 3) return false;
        switch (status) {
            case 4:
            case 5:
                return true;
            default:
                throw null;
        }
    }

    public static double sineWave(double angle, double amplitude, double offset) {
        return Math.sin(angle) * amplitude + offset;
    }

    /**
     * Adds i to the string's hash and then multiplies, with int overflow wrapping: "a" hashes to
     * 97, so i=1 and i2=2 give (97+1)*2 = 196.
     */
    public static int hashCombine(int i, int i2, String str) {
        return (str.hashCode() + i) * i2;
    }

    /**
     * The capacity only presizes the builder. The output is prefix, first, middle, second, so (16,
     * 3, 4, "x=", "/") gives "x=3/4".
     */
    public static String joinWithTwoInts(int capacity, int first, int second, String prefix, String middle) {
        return new StringBuilder(capacity).append(prefix).append(first).append(middle).append(second).toString();
    }

    public static String joinWithInt(int capacity, int value, String prefix) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    /**
     * Writes into the caller's builder, so any earlier content appears in the result and the
     * builder keeps the added text afterwards.
     */
    public static String appendClassName(Class c, StringBuilder builder, String suffix) {
        builder.append(c.getName());
        builder.append(suffix);
        return builder.toString();
    }

    public static String concatUri(final String value, final Uri uri) {
        return new StringBuilder(value).append(uri).toString();
    }

    public static String concat(final String value, final String value2) {
        return new StringBuilder(value).append(value2).toString();
    }

    /**
     * Like appendClassName, this writes into the caller's builder and returns its whole contents.
     */
    public static String appendWithInt(StringBuilder builder, String prefix, int value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendWithTwoInts(StringBuilder builder, String prefix, int first, String middle, int second) {
        builder.append(prefix);
        builder.append(first);
        builder.append(middle);
        builder.append(second);
        return builder.toString();
    }

    /**
     * HashSet absorbs duplicates among the four strings and any already present.
     */
    public static void addFour(final HashSet set, final String s2, final String s3, final String s4, final String s5) {
        set.add(s2); set.add(s3); set.add(s4); set.add(s5);
    }

    public static int sumMinus(int i, int i2, int i3, int i4) {
        // Evaluated left to right as ((i + i2) - i3) + i4, so 1, 2, 3, 4 gives 4.
        return i + i2 - i3 + i4;
    }

    public static int lengthPlus(int i, int i2, String str) {
        return str.length() + i + i2;
    }

    /**
     * Codes 1 to 9 map to popup names; any other value throws NullPointerException.
     */
    public static String popupTypeName(final int interstitialType) {
        switch (interstitialType) {
            case 1: return "Download";
            case 2: return "GoPremium";
            case 3: return "Interstitial";
            case 4: return "LicenseAgreement";
            case 5: return "NoInternetConnection";
            case 6: return "None";
            case 7: return "OfferApp";
            case 8: return "Rate";
            case 9: return "RemoveAds";
            default: throw null;
        }
    }
}
