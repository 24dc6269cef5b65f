/*
 * The shared state of one timed account check (AccountSyncRunnable): fired is set by whichever
 * ends the check first, the delayed fallback (OnceRunnable) or the finished check (GuardCallback),
 * so that the other does nothing.
 */
package unnamed;

public final class GuardState {
    public final int kind;
    public boolean fired;

    public GuardState(int kind) {
        this.kind = kind;
    }
}
