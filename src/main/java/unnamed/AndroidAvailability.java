/*
 * Checks once, when the class loads, whether android.app.Application can be found by this class's
 * loader, and keeps the answer in isAndroid.
 */
package unnamed;

public final class AndroidAvailability extends Platform {
    public static final boolean isAndroid;

    static {
        final ClassLoader classLoader = AndroidAvailability.class.getClassLoader();
        isAndroid = isAndroid(classLoader);
    }

    private static boolean isAndroid(final ClassLoader classLoader) {
        try {
            // Passing false only looks the class up without initializing it; any exception counts
            // as not Android.
            Class.forName("android.app.Application", false, classLoader);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
