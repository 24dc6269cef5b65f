/*
 * Checked exception that carries only a message and adds no state of its own.
 */
package unnamed;

public final class AppException2 extends Exception {
    private static final long serialVersionUID = 1;

    public AppException2(String s) {
        super(s);
    }
}
