/*
 * An unchecked exception that carries only a message string.
 */
package unnamed;

public final class RuntimeFailure extends RuntimeException {
    private static final long serialVersionUID = 1;

    public RuntimeFailure(String s) {
        super(s);
    }
}
