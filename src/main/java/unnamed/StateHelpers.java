/*
 * Shared static helpers: write and read an optional Bundle behind an int flag, and hash a device
 * id with SHA-1 into hex.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class StateHelpers {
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

}
