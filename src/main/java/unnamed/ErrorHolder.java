/*
 * Holds one shared LegacySerializable, created when the class initializes, as DEFAULT.
 */
package unnamed;

public abstract class ErrorHolder extends BaseException2 {
    private static final long serialVersionUID = 1L;
    public static final LegacySerializable DEFAULT;

    static {
        DEFAULT = new LegacySerializable();
    }
}
