/*
 * Runs its task at most once for each shared GuardState. The first run sets the guard's fired
 * flag, marks the token cache valid, runs the task and decrements the token counter. Later runs of
 * any OnceRunnable sharing that guard return at once. All three variant branches perform identical
 * steps, so the variant value does not change behavior.
 */
package unnamed;

import kotlin.Unit;

public final class OnceRunnable implements Runnable {
    public final int variant;
    public final GuardState guard;
    public final StaticCallRunnable task;
    public OnceRunnable(GuardState guard, StaticCallRunnable task, int variant) {
        this.variant = variant;
        this.guard = guard;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.variant) {
            case 0: {
                if (this.guard.fired) return;
                this.guard.fired = true;
                TokenManager.cacheValid = true;
                this.task.run();
                Unit unit = Unit.INSTANCE;
                TokenManager.decrementCounter();
                return;
            }
            case 1: {
                if (this.guard.fired) return;
                this.guard.fired = true;
                TokenManager.cacheValid = true;
                this.task.run();
                Unit unit = Unit.INSTANCE;
                TokenManager.decrementCounter();
                return;
            }
            default: {
                if (this.guard.fired) return;
                this.guard.fired = true;
                TokenManager.cacheValid = true;
                this.task.run();
                Unit unit = Unit.INSTANCE;
                TokenManager.decrementCounter();
                return;
            }
        }
    }
}
