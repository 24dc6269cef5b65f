/*
 * An exception handler bound to a parent Job whose shouldHandle rejects every throwable.
 */
package unnamed;

public final class ExceptionSwallower extends ExceptionHandlerBase {
    public ExceptionSwallower(Job parent) {
        super(parent);
    }

    @Override
    public final boolean shouldHandle(Throwable cause) {
        return false;
    }
}
