/*
 * An abstract Value subclass whose only member is a MODE constant set to 0.
 */
package unnamed;

public abstract class ConfigBase2 extends Value {

    public static final int MODE;

    static {
        MODE = 0;
    }
}
