/*
 * Holds the holder that the licence screen makes once, before it launches the next screen.
 */
package unnamed;

public final class LaunchHelper {
    public static SettingsHolder instance;

    private LaunchHelper() {
    }
}
