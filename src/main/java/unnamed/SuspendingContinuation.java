/*
 * Continuation that stores the resumed result, marks stateBits and re-enters owner.process with
 * itself as the continuation.
 */
package unnamed;

public final class SuspendingContinuation extends sp {
    public final SuspendOwner owner;

    public Object result;
    public int stateBits;
    public ExecutionContext context;

    public SuspendingContinuation(SuspendOwner supervisorCoroutine, sp contination) {
        super(contination);
        this.owner = supervisorCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit and leaves the lower bits of stateBits unchanged.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.process(null, this);
    }
}
