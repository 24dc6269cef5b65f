/*
 * Emitter that passes its observer to EmitterBase and does nothing on release.
 */
package unnamed;

public final class InertOperation extends EmitterBase {

    private static final long serialVersionUID = 8360058422307496563L;

    public InertOperation(Event observer) {
        super(observer);
    }

    @Override
    public final void release() {}
}
