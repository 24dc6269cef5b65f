/*
 * Shared static helpers. The named Response2 markers and the two EmptyState boxes are created once
 * and shared by reference. Other members write and read an optional Bundle behind an int flag,
 * hash a device id with SHA-1 into hex, build an error that lists missing flag names, and unwrap
 * WrapperValue objects.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public abstract class StateHelpers {
    public static final Response2 completingAlready = new Response2("COMPLETING_ALREADY", 6);
    public static final Response2 completingWaitingChildren = new Response2("COMPLETING_WAITING_CHILDREN", 6);
    public static final Response2 completingRetry = new Response2("COMPLETING_RETRY", 6);
    public static final Response2 tooLateToCancel = new Response2("TOO_LATE_TO_CANCEL", 6);
    public static final Response2 sealed = new Response2("SEALED", 6);
    public static final EmptyState falseBox;
    public static final EmptyState trueBox;

    static {
        falseBox = new EmptyState(false);
        trueBox = new EmptyState(true);
    }

    public StateHelpers() {}

    public StateHelpers(int i) {}

    /**
     * Mirrors writeOptionalBundle: a nonzero int means a Bundle follows, and zero gives null.
     */
    public static Object readOptionalBundle(Parcel parcel) {
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        if (parcel.readInt() != 0) {
            return creator.createFromParcel(parcel);
        }
        return null;
    }

    /**
     * Writes 1 and then the bundle, or just 0 for null, so a reader always consumes exactly one
     * int first.
     */
    public static void writeOptionalBundle(Parcel parcel, Bundle bundle, int i) {
        if (bundle != null) {
            parcel.writeInt(1);
            bundle.writeToParcel(parcel, i);
            return;
        }
        parcel.writeInt(0);
    }

    /**
     * Hashes the UTF-8 bytes of "devid_" + trimmed id + "_devid" with SHA-1 and returns them as
     * hex. It returns null if the encoding or algorithm is unavailable, and a null deviceId throws
     * at trim.
     */
    public static String deviceIdHash(String deviceId) {
        try {
            String key = "devid_" + deviceId.trim() + "_devid";
            String SHA1 = "SHA-1";
            byte[] input = key.getBytes("utf-8");

            MessageDigest digest = MessageDigest.getInstance(SHA1);
            digest.update(input);
            byte[] hash = digest.digest();
            return TextSearch.toHexString(hash);
        } catch (UnsupportedEncodingException e) {
            Log.e("Digestive", "sha1", e);
        } catch (NoSuchAlgorithmException e) {
            Log.e("Digestive", "sha1", e);
        }
        return null;
    }

    /**
     * Always throws. For example, seen 0b0101 and expected 0b0111 give missing 0b0010, so only the
     * name at index 1 is listed. The unsigned shift lets all 32 bits, including the sign bit, be
     * checked.
     */
    public static final void throwUnknownFlags(FlagDescriptor serialDescriptor, int seenMask, int expectedMask) {
        ArrayList arrayList = new ArrayList();
        // Bits that are expected but were not seen
        int missingBits = (~seenMask) & expectedMask;
        for (int index = 0; index < 32; index++) {
            if ((missingBits & 1) != 0) {
                arrayList.add(serialDescriptor.getFlagName(index));
            }
            missingBits >>>= 1;
        }
        throw new UnknownFlagsException(serialDescriptor.getName(), arrayList);
    }

    /**
     * The inner value is returned only for a WrapperValue whose value is non-null; a wrapper
     * holding null is returned as itself.
     */
    public static final Object unwrapBoxed(Object obj) {
        WrapperValue boxedValue = obj instanceof WrapperValue ? (WrapperValue) obj : null;
        if (boxedValue != null) {
            Object value = boxedValue.value;
            if (value != null) {
                return value;
            }
        }
        return obj;
    }
}
