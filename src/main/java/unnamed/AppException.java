/*
 * An unchecked exception carrying only a message, with a fixed serialVersionUID.
 */
package unnamed;

public final class AppException extends RuntimeException {

    private static final long serialVersionUID = 8517344746016032542L;

    public AppException(String str) {
        super(str);
    }
}
