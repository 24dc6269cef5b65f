/*
 * Exposes the platform SDK level, read once when the class loads, together with a shared instance.
 */
package unnamed;

public final class SdkVersionHolder {

    public static final SdkVersionHolder instance = new SdkVersionHolder();

    public static final Integer sdkInt;

    // Reads Build.VERSION.SDK_INT reflectively; stays null when unavailable or not positive.
    static {
        Integer version;
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (value instanceof Integer) {
                version = (Integer) value;
            } else {
                version = null;
            }
        } catch (Throwable e) {
            version = null;
        }
        sdkInt = version != null && version.intValue() > 0 ? version : null;
    }
}
