/*
 * Static device checks plus a parcel encoding that allows null. writeParcelable writes an int
 * flag, 1 and then the object or 0 alone, and readParcelable calls the creator only after a
 * nonzero flag, so the two must be used as a pair. isTv keeps the result of the leanback feature
 * lookup in leanbackCache after the first query, unless a debug flag forces true.
 */
package unnamed;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/**
 * Device checks (Chromebook, TV) and the nullable-parcelable pair.
 */
public abstract class SystemUtils {

    /**
     * Null means the package manager has not been asked yet.
     */
    public static Boolean leanbackCache;

    public SystemUtils() {
    }

    public SystemUtils(final int n) {
    }

    public static Object readParcelable(final Parcel parcel, final Parcelable.Creator creator) {
        // Any nonzero flag counts as present.
        return (parcel.readInt() == 0) ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(final Parcel parcel, final Parcelable parcelable, final int n) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, n);
        }
        else {
            parcel.writeInt(0);
        }
    }

    public static boolean isChromebook()
    {
        // Lower-casing with the English locale keeps the match from changing with the device's
        // language.
        if (Build.MODEL.toLowerCase(Locale.ENGLISH).contains("chromebook") ||
                Build.MODEL.toLowerCase(Locale.ENGLISH).contains("chromebox") ||
                Build.MODEL.toLowerCase(Locale.ENGLISH).contains("chromebit")) {
            return true;
        } else {
            // When the model name matches none of the three words, a system feature reported by
            // the package manager decides.
            return BaseApplication.dictApp.getPackageManager()
                    .hasSystemFeature("org.chromium.arc.device_management");
        }
    }

    public static boolean isTv() {
        /*uses TV irrespective of leanback*/
        if (DebugFlags.isSet("istv")) {
            return true;
        } else {
            if (leanbackCache != null) {
                return leanbackCache;
            }
            leanbackCache = Boolean.valueOf(
                    BaseApplication.dictApp.getPackageManager()
                            .hasSystemFeature("android.software.leanback"));
            return leanbackCache;
        }
    }
}
