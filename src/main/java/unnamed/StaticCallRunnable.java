/*
 * Wraps a parameterless call in a Runnable, with kind selecting which one run performs. Kind 19
 * marks the connect main-thread queue as started and flushes its pending runnables onto the
 * main-thread handler; kind 13 and any other kind do nothing. The instance holds no other state,
 * so the same object can be posted repeatedly.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.Unit;

public final class StaticCallRunnable implements Runnable {
    public final int kind;

    public StaticCallRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 19:
                {
                    // Assigning Unit makes the dispatcher's instance non-null before the queued
                    // runnables are posted.
                    MainThreadDispatcher.instance = Unit.INSTANCE;
                    ArrayList pending = MainThreadDispatcher.pendingTasks;
                    // Posting only queues each runnable on the handler in list order; none of them
                    // runs inside this loop.
                    for (Runnable runnable : (ArrayList<Runnable>) pending) {
                        BaseApplication.mainHandler.post(runnable);
                    }
                    // Cleared after the loop rather than during it, since removing from an
                    // ArrayList inside a for-each over it throws ConcurrentModificationException.
                    pending.clear();
                    return;
                }
            default:
                return;
        }
    }
}
