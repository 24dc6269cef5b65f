/*
 * Holds one shared FallbackSignal, created when the class initializes, as DEFAULT.
 */
package unnamed;

public abstract class ConstantHolder {
    public static final FallbackSignal DEFAULT;

    static {
        DEFAULT = new FallbackSignal();
    }
}
