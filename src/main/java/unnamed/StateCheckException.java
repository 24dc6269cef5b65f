/*
 * Final IllegalStateException subtype that only forwards a message to its superclass.
 */
package unnamed;

public final class StateCheckException extends IllegalStateException {
    private static final long serialVersionUID = 1644750035281290266L;

    public StateCheckException(String message) {
        super(message);
    }
}
