/*
 * Posted on the main thread when an account check (AccountSyncTask, TokenSyncTask) has finished: unless the
 * fallback already ran, it marks the check ended and takes it off TokenManager's count, which sets
 * the fallback delay of the next check. The sign-in started by the check runs its own next step.
 */
package unnamed;

public final class GuardCallback implements Runnable {
    public final int kind;
    public final GuardState guard;
    public final Object result;

    public GuardCallback(GuardState guard, Object result, int kind) {
        this.kind = kind;
        this.guard = guard;
        this.result = result;
    }

    @Override
    public final void run() {
        if (guard.fired) {
            return;
        }
        guard.fired = true;
        TokenManager.decrementCounter();
    }
}
