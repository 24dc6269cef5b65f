/*
 * Base type for string conversions: subclasses implement transform, DEFAULT is a shared
 * DefaultStringTransform, and the int constructor ignores its argument.
 */
package unnamed;

public abstract class StringTransform {
    public static final DefaultStringTransform DEFAULT = new DefaultStringTransform();

    public StringTransform() {
    }

    /**
     * Transforms the input string.
     */
    public abstract String transform(String input);

    public StringTransform(int i) {
    }
}
