/*
 * Runs a dispatch for a LockedState, but only while the state still registers this LockHolder
 * under the DEFAULT key. It locks the holder's monitor first and then the state, the same order in
 * both modes. Mode 0 dispatches the state's current value with code 5. Any other mode prepares the
 * result, dispatches it with its extras, and then unregisters the holder. Both modes always call
 * finish on the state before the locks are released.
 */
package unnamed;

import java.util.ArrayList;

public final class LockedActionTask implements Runnable {
    public final int mode;
    public final LockHolder lock;
    public final LockedState owner;

    public LockedActionTask(LockedState owner, LockHolder lock, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.lock = lock;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                LockHolder holder = this.lock;
                // The guard is checked before any lock is taken, so a failing check leaves both
                // monitors untouched.
                holder.guard.check();
                synchronized (holder.monitor) {
                    synchronized (this.owner) {
                        // Registration is tested by building a fresh ExecutorKey and calling
                        // contains, so the check depends on ExecutorKey equality and not on
                        // identity.
                        if (((ArrayList) this.owner.registry.entries).contains(new ExecutorKey(this.lock, HeaderValidator.DEFAULT))) {
                            LockedState state = this.owner;
                            LockHolder target = this.lock;
                            state.getClass();
                            try {
                                target.dispatch(state.current, 5);
                            } catch (Throwable e) {
                                // Any failure in dispatch is wrapped in DispatchException. It
                                // skips finish, because it leaves the synchronized blocks.
                                throw new DispatchException(e);
                            }
                        }
                        // This runs whether or not the holder was registered, so every successful
                        // run finishes the state exactly once.
                        this.owner.finish();
                    }
                }
                return;
            }
            default: {
                LockHolder holder = this.lock;
                holder.guard.check();
                synchronized (holder.monitor) {
                    synchronized (this.owner) {
                        if (((ArrayList) this.owner.registry.entries).contains(new ExecutorKey(this.lock, HeaderValidator.DEFAULT))) {
                            // The result is prepared before dispatch. The holder is unregistered
                            // only after the dispatch succeeds, so a throwing dispatch leaves it
                            // registered.
                            this.owner.result.prepare();
                            LockedState state = this.owner;
                            LockHolder target = this.lock;
                            state.getClass();
                            try {
                                target.dispatchResult(state.result, state.extras);
                            } catch (Throwable e) {
                                throw new DispatchException(e);
                            }
                            this.owner.unregister(this.lock);
                        }
                        this.owner.finish();
                    }
                }
                return;
            }
        }
    }
}
